/*
 * Click handler that dismisses the given LabelDialog and then calls its callback's onCancel, so
 * the dialog is closed before the callback runs.
 */
package app.ui.listener;

import android.view.View;

import com.cx.tool.dialog.LabelDialog;

public final class LabelDialogCancelListener implements View.OnClickListener {

    public LabelDialogCancelListener(LabelDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View it) {

        dialog.dismiss();
        dialog.callback.onCancel();
    }

    public final LabelDialog dialog;
}
