/*
 * Runs on the main handler after X5 view initialisation reports back. It first records "LOAD_X5"
 * as true. Then, for a foreground load that succeeded, it marks the load handled, fires
 * onLoadSuccess and closes the dialog.
 */
package app.dialog.share;

import app.file.helper.PrefsHelper;

import com.valrobex.base.dialog.X5LoadDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class X5CoreLoadTask implements Runnable {
    public final X5LoadDialog dialog;
    public final boolean loadState;

    public X5CoreLoadTask(X5LoadDialog x5LoadDialog, boolean loaded) {
        this.dialog = x5LoadDialog;
        this.loadState = loaded;
    }

    @Override
    public final void run() {
        PrefsHelper prefsHelper = (PrefsHelper) dialog.prefsHelper.getValue();
        // The flag is committed synchronously whether or not the core loaded.
        prefsHelper.editor.putBoolean("LOAD_X5", true);
        prefsHelper.editor.commit();
        // A background load or a failed load leaves the dialog open without a callback.
        if (!dialog.loadInBackground) {
            if (loadState) {
                dialog.loadHandled = true;
                Function0<Unit> onLoadSuccess = dialog.onLoadSuccess;
                if (onLoadSuccess != null) {
                    onLoadSuccess.invoke();
                }
                dialog.dismiss();
            }
        }
    }
}
