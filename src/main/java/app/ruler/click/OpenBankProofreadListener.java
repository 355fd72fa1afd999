/*
 * Launches BankProofreadActivity from CalibrationActivity with request code 2. The result comes
 * back to the activity tagged with that code, so it can tell this launch apart from the others.
 */
package app.ruler.click;

import android.content.Intent;
import android.view.View;

import com.ixravo.module_ruler.ui.activity.BankProofreadActivity;
import com.ixravo.module_ruler.ui.activity.CalibrationActivity;

public final class OpenBankProofreadListener implements View.OnClickListener {
    public final CalibrationActivity activity;

    public OpenBankProofreadListener(CalibrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        activity.startActivityForResult(new Intent(activity, BankProofreadActivity.class), 2);
    }
}
