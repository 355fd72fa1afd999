/*
 * Button handler whose onClick does nothing, shared through INSTANCE. It relies on AlertDialog
 * closing itself after a button press.
 */
package app.ruler.capture;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final static DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
