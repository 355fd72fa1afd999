/*
 * Click handler that only dismisses the given SetPdfPWDialog, whichever view was clicked, and
 * calls no callback afterwards.
 */
package app.ui.listener;

import android.app.Dialog;
import android.view.View;

import com.cx.tool.dialog.SetPdfPWDialog;

public final class SetPdfPwDismissListener implements View.OnClickListener {

    public SetPdfPwDismissListener(SetPdfPWDialog dialog) {
        this.dialog = dialog;
    }


    public final void onClick(View it) {

        dialog.dismiss();
    }

    public final SetPdfPWDialog dialog;
}
