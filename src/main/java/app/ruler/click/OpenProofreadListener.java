/*
 * Launches RulerProofreadActivity from CalibrationActivity with request code 1. The activity uses
 * that code to tell its result apart from the bank launch, which uses code 2.
 */
package app.ruler.click;

import android.content.Intent;
import android.view.View;

import com.ixravo.module_ruler.ui.activity.CalibrationActivity;
import com.ixravo.module_ruler.ui.activity.RulerProofreadActivity;

public final class OpenProofreadListener implements View.OnClickListener {
    public final CalibrationActivity activity;

    public OpenProofreadListener(CalibrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        activity.startActivityForResult(new Intent(activity, RulerProofreadActivity.class), 1);
    }
}
