/*
 * Click handler that closes the FileEditDialog it was given. The clicked view is ignored, so any
 * button can use it only to dismiss.
 */
package app.dialog.share;

import android.app.Dialog;
import android.view.View;

import com.valrobex.base.dialog.FileEditDialog;

public final class FileEditDismissListener implements View.OnClickListener {
    public final FileEditDialog dialog;

    public FileEditDismissListener(FileEditDialog fileEditDialog) {
        this.dialog = fileEditDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
