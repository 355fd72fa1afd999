package app.ruler.click;

import android.content.Intent;
import android.view.View;

import com.ixravo.module_ruler.ui.activity.CalibrationActivity;
import com.ixravo.module_ruler.ui.activity.RulerProofreadActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OpenProofreadListener implements View.OnClickListener {
    public final CalibrationActivity activity;

    public OpenProofreadListener(CalibrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        CalibrationActivity this0 = activity;
        Intrinsics.checkNotNullParameter(this0, "this$0");
        // Request code 1 lets onActivityResult tell this result apart from the bank proofread
        // screen, which uses 2.
        this0.startActivityForResult(new Intent(this0, RulerProofreadActivity.class), 1);
    }
}
