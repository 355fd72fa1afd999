/*
 * Confirm handler for deleting a file. It resets the scanner activity's effect flag and deletes
 * the edited file, if a path is set and the file exists. It then applies the given paper option.
 */
package app.scan.callback;

import android.content.DialogInterface;

import com.cx.tool.activity.scan.PapersScannerActivity;

import java.io.File;

import app.scan.core.model.option.PaperOption;

/**
 * 删除文件点击事件监听回调
 */
public final class DeleteFileClickListener implements DialogInterface.OnClickListener {
    public final PapersScannerActivity activity;
    public final PaperOption item;

    public DeleteFileClickListener(PapersScannerActivity activity, PaperOption item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.hasEffect = false;

        // 针对当前已经编辑了的文件也删除
        if (activity.editedPath != null) {
            File file = new File(activity.editedPath);

            // The result of delete is not checked, so a missing file or a failed delete still
            // leads on to applyOption.
            if (file.exists()) {
                file.delete();
            }
        }

        activity.applyOption(item);
    }
}
