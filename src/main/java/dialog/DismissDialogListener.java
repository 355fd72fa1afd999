/*
 * Click handler that closes the text menu dialog by dismissing and then canceling it.
 */
package dialog;

import android.view.View;

import com.valrobex.androidscanner.common.view.OperateTxtMenuDialog;

public final class DismissDialogListener implements View.OnClickListener {
    public final OperateTxtMenuDialog dialog;

    public DismissDialogListener(OperateTxtMenuDialog operateTxtMenuDialog) {
        dialog = operateTxtMenuDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // Cancel also notifies any cancel listener.
        dialog.cancel();
    }
}
