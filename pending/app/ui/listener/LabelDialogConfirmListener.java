/*
 * Click handler that dismisses the given LabelDialog and then calls its callback's onConfirm, so
 * the dialog is closed before the callback runs.
 */
package app.ui.listener;

import android.view.View;

import com.cx.tool.dialog.LabelDialog;

public final class LabelDialogConfirmListener implements View.OnClickListener {
    public LabelDialogConfirmListener(LabelDialog dialog) {
        this.dialog = dialog;
    }


    public final void onClick(View it) {

        dialog.dismiss();
        dialog.callback.onConfirm();
    }

    public final LabelDialog dialog;
}
