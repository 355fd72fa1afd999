/*
 * Switches the scan result screen from preview to result on click: the preview panel and preview
 * action are hidden, and the result panel and result action are shown. Later clicks change
 * nothing, since they set the same visibilities each time.
 */
package app.ui.scan;

import android.view.View;

import com.valrobex.androidscanner.databinding.ActivityScanResultBinding;
import com.valrobex.androidscanner.moudle.scan.ScanResultActivity;

import me.goldze.mvvmhabit.base.BaseActivity;

public final class ResultViewToggleListener implements View.OnClickListener {
    public final ScanResultActivity activity;

    public ResultViewToggleListener(ScanResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ((ActivityScanResultBinding) activity.binding).previewPanel.setVisibility(View.GONE);
        ((ActivityScanResultBinding) activity.binding).resultPanel.setVisibility(View.VISIBLE);
        ((ActivityScanResultBinding) activity.binding).previewAction.setVisibility(View.GONE);
        ((ActivityScanResultBinding) activity.binding).resultAction.setVisibility(View.VISIBLE);
    }
}
