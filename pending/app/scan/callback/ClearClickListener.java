/*
 * Handles a clear click on the scanner page by asking for confirmation when there is something to
 * lose, or clearing everything at once when there is not.
 */
package app.scan.callback;

import android.app.AlertDialog;
import android.view.View;

import com.cx.tool.activity.scan.PapersScannerActivity;

/**
 * 清理点击事件监听
 */
public final class ClearClickListener implements View.OnClickListener {

    public final PapersScannerActivity activity;

    public ClearClickListener(PapersScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Either flag means converted results exist, so the dialog asks first; the cancel button
        // has a null listener and only closes the dialog.
        if (activity.hasEffect || activity.hasEdit) {
            new AlertDialog.Builder(activity.context)
                    .setTitle("提示")
                    .setMessage("该操作将会清空所有已转换的效果，确定要继续吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new PapersClearClickListener(activity))
                    .show();
        } else {
            activity.clearAll();
        }
    }
}
