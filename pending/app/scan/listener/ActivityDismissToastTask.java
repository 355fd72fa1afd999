/*
 * Kotlin no-argument callback that ends a file operation: it closes the activity's loading dialog,
 * then reports a failure with a toast saying the file was deleted or is encrypted.
 */
package app.scan.listener;

import com.cx.tool.activity.MBaseActivity;

import app.util.ToastMessage;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 简述: 关闭加载框，失败时提示文件已删除或是加密文件
 */
public final class ActivityDismissToastTask extends Lambda implements Function0<Unit> {
    public final boolean success;
    public final MBaseActivity activity;

    public ActivityDismissToastTask(MBaseActivity activity, boolean success) {
        super(0);
        this.activity = activity;
        this.success = success;
    }

    @Override
    public Unit invoke() {
        this.activity.getLoadingDialog().dismiss();
        // Success shows no message; only a false flag adds the toast, after the dialog is already
        // closed.
        if (!this.success) {
            ToastMessage.show("文件已删除或是加密文件");
        }
        return Unit.INSTANCE;
    }
}
