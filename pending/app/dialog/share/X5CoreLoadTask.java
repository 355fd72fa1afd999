package app.dialog.share;

import app.file.helper.PrefsHelper;

import com.tencent.smtt.sdk.QbSdk;
import com.valrobex.base.dialog.X5LoadDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class X5CoreLoadTask implements Runnable {
    public final X5LoadDialog dialog;
    public final boolean loadState;

    public X5CoreLoadTask(X5LoadDialog x5LoadDialog, boolean loaded) {
        this.dialog = x5LoadDialog;
        this.loadState = loaded;
    }

    /**
     * Runs on the main handler. Records LOAD_X5 as true whatever the result, so a failed load
     * still counts as attempted.
     */
    @Override
    public final void run() {
        String message;
        X5LoadDialog x5LoadDialog = this.dialog;
        boolean loaded = this.loadState;
        PrefsHelper prefsHelper = (PrefsHelper) x5LoadDialog.prefsHelper.getValue();
        prefsHelper.editor.putBoolean("LOAD_X5", true);
        prefsHelper.editor.commit();
        Object loadResult = Boolean.valueOf(loaded);
        // In background mode the dialog is left untouched.
        if (x5LoadDialog.loadInBackground) {
            message = "后台加载完成:";
        } else {
            if (loaded) {
                // Set before the callback so the download listener stops restarting downloads once
                // the core is in use.
                x5LoadDialog.loadHandled = true;
                Function0<Unit> onLoadSuccess = x5LoadDialog.onLoadSuccess;
                if (onLoadSuccess != null) {
                    onLoadSuccess.invoke();
                }
                // A failed foreground load leaves the dialog open.
                x5LoadDialog.dismiss();
            } else {
                // Message text is built but not used.
                Intrinsics.stringPlus("使用了系统内核，是否主动禁用了X5内核:", Boolean.valueOf(QbSdk.getIsSysWebViewForcedByOuter()));
            }
            message = "内核加载结果：";
        }
        Intrinsics.stringPlus(message, loadResult);
    }
}
