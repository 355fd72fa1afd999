/*
 * Click handler that switches the enhance result screen to black-and-white mode.
 */
package app.scan.listener;

import android.view.View;

import com.cx.tool.activity.EnhanceResultActivity;
import com.cx.tool.databinding.ActivityEnhanceResultBinding;
import com.sanren.androidsaomiaoyi.R;

/**
 * 简述: 增强结果页切换为黑白模式的点击事件
 */
public final class EnhanceResultClick implements View.OnClickListener {
    public final EnhanceResultActivity activity;
    public final ActivityEnhanceResultBinding binding;

    public EnhanceResultClick(EnhanceResultActivity activity, ActivityEnhanceResultBinding binding) {
        this.activity = activity;
        this.binding = binding;
    }

    @Override
    public final void onClick(View v) {
        // The steps run in order: the old mode selection is cleared, this button is marked
        // selected, and then the mode is applied with the two black-and-white mipmap images.
        this.activity.clearModeSelection();
        this.binding.blackWhiteButton.setSelected(true);
        this.activity.applyColorMode(R.mipmap.hei_bai_ic, R.mipmap.hei_bai_xf_ic);
    }
}
