/*
 * Keeps a Material dialog's input state in step with its text: each change reads the new length,
 * turns the positive button on or off unless empty input is allowed, and passes the length to the
 * dialog's min/max indicator.
 */
package app.dialog.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.afollestad.materialdialogs.MaterialDialog;

public class InputTextWatcher implements TextWatcher{

    public final MaterialDialog dialog;

    public InputTextWatcher(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This is the length of the whole current text, not just the changed span, so deleting the
        // last character gives 0.
        int checkLength = s.toString().length();
        // Stays false when inputAllowEmpty is set, so empty text then never disables the positive
        // button.
        boolean emptyDisabled = false;
        //noinspection ConstantConditions
        if (!dialog.builder.inputAllowEmpty) {
            emptyDisabled = checkLength == 0;
            dialog.getActionButton(DialogAction.POSITIVE).setEnabled(!emptyDisabled);
        }
        dialog.invalidateInputMinMaxIndicator(checkLength, emptyDisabled);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
