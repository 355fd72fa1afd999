/*
 * Handles a click on the auto-save control by showing the activity's loading dialog and then
 * handing an AutoSaveTask for the same activity to ThreadUtils.execute.
 */
package app.scan.callback;

import android.view.View;

import com.cx.tool.activity.scan.PapersAutoSaveActivity;

import app.common.base.util.ThreadUtils;

/**
 * 自动保存点击事件监听回调
 */
public final class AutoSaveClickListener implements View.OnClickListener {

    public final PapersAutoSaveActivity activity;

    public AutoSaveClickListener(PapersAutoSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.loadingDialog.showLoading();

        ThreadUtils.execute(new AutoSaveTask(activity));
    }
}
