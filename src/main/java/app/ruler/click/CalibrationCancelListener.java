package app.ruler.click;

import android.view.View;

import com.ixravo.module_ruler.ui.activity.CalibrationActivity;

import kotlin.jvm.internal.Intrinsics;

public final class CalibrationCancelListener implements View.OnClickListener {
    public final CalibrationActivity activity;

    public CalibrationCancelListener(CalibrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        CalibrationActivity this0 = activity;
        Intrinsics.checkNotNullParameter(this0, "this$0");
        // Result code 111 marks this exit for the caller; it has to be set before finish to be
        // delivered.
        this0.setResult(111);
        this0.finish();
    }
}
