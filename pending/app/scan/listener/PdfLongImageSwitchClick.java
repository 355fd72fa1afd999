/*
 * Click handler that toggles the long-image switch on the PDF long image screen by setting it to
 * the opposite of its current checked state.
 */
package app.scan.listener;

import android.view.View;
import android.widget.Switch;

import com.cx.tool.databinding.ActivityPdfLongImageBinding;

/**
 * 简述: PDF输出长图点击切换开关
 */
public final class PdfLongImageSwitchClick implements View.OnClickListener {
    public final ActivityPdfLongImageBinding binding;

    public PdfLongImageSwitchClick(ActivityPdfLongImageBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void onClick(View v) {
        Switch s = this.binding.longImageSwitch;
        s.setChecked(!s.isChecked());
    }
}
