/*
 * Relays X5 download and install events to the main handler as dialog tasks. When a download
 * finishes short of 100, it restarts the download, but only while the dialog's loadHandled flag is
 * still false.
 */
package app.dialog.share;

import android.annotation.SuppressLint;

import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;
import com.valrobex.base.dialog.X5LoadDialog;

import app.base.core.AppContext;

public final class X5DownloadListener implements TbsListener {
    public final X5LoadDialog dialog;

    public X5DownloadListener(X5LoadDialog x5LoadDialog) {
        this.dialog = x5LoadDialog;
    }

    @Override
    public void onDownloadFinish(int progress) {
        // Only 100 counts as complete. Any other value retries, unless progress was already seen
        // or the core already loaded.
        if (progress == 100) {
            AppContext.mainHandler.post(new X5DownloadCompleteTask(this.dialog));
        } else if (!this.dialog.loadHandled) {
            TbsDownloader.startDownload(AppContext.context);
        }
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onDownloadProgress(int progress) {
        // Set before posting, so a later incomplete finish will not trigger another download.
        this.dialog.loadHandled = true;
        AppContext.mainHandler.post(new X5ProgressUpdateTask(this.dialog, progress));
    }

    @Override
    public void onInstallFinish(int resultCode) {
        AppContext.mainHandler.post(new X5InstallFinishTask(resultCode, this.dialog));
    }
}
