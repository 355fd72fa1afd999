/*
 * Bridges X5 pre-initialisation to X5LoadDialog. Core-init completion is ignored. View-init
 * completion posts an X5CoreLoadTask carrying the loaded flag to the main handler.
 */
package app.dialog.share;

import com.tencent.smtt.sdk.QbSdk;
import com.valrobex.base.dialog.X5LoadDialog;

import app.base.core.AppContext;

public final class X5InitCallback implements QbSdk.PreInitCallback {
    public final X5LoadDialog dialog;

    @Override
    public void onCoreInitFinished() {
    }

    public X5InitCallback(X5LoadDialog x5LoadDialog) {
        this.dialog = x5LoadDialog;
    }

    @Override
    public void onViewInitFinished(boolean loaded) {
        AppContext.mainHandler.post(new X5CoreLoadTask(this.dialog, loaded));
    }
}
