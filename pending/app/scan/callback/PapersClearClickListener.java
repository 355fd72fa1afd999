/*
 * Confirm button handler for the clear dialog built by ClearClickListener; it calls clearAll on
 * the scanner activity.
 */
package app.scan.callback;

import android.content.DialogInterface;

import com.cx.tool.activity.scan.PapersScannerActivity;

/**
 * 扫描页面清理确认点击监听回调
 */
public final class PapersClearClickListener implements DialogInterface.OnClickListener {

    public final PapersScannerActivity activity;

    public PapersClearClickListener(PapersScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.clearAll();
    }
}
