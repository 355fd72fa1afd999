/*
 * Click handler that closes the ContentSavaDialog it was given. The clicked view is ignored, so
 * any button can use it just to dismiss.
 */
package app.dialog.share;

import android.app.Dialog;
import android.view.View;

import com.valrobex.base.dialog.ContentSavaDialog;

public final class ContentSaveDismissListener implements View.OnClickListener {
    public final ContentSavaDialog dialog;

    public ContentSaveDismissListener(ContentSavaDialog contentSavaDialog) {
        this.dialog = contentSavaDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
