/*
 * Closes CalibrationActivity with result code 111, which the launching screen receives in its
 * activity-result callback.
 */
package app.ruler.click;

import android.view.View;

import com.ixravo.module_ruler.ui.activity.CalibrationActivity;

public final class CalibrationCancelListener implements View.OnClickListener {
    public final CalibrationActivity activity;

    public CalibrationCancelListener(CalibrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        // The result has to be set before finish() for the caller to receive it.
        activity.setResult(111);
        activity.finish();
    }
}
