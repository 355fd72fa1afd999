package app.ruler.click;

import android.content.Intent;
import android.view.View;

import com.ixravo.module_ruler.ui.activity.BankProofreadActivity;
import com.ixravo.module_ruler.ui.activity.CalibrationActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OpenBankProofreadListener implements View.OnClickListener {
    public final CalibrationActivity activity;

    public OpenBankProofreadListener(CalibrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        CalibrationActivity this0 = activity;
        Intrinsics.checkNotNullParameter(this0, "this$0");
        // Request code 2 separates this result in onActivityResult from the ruler proofread
        // screen, which uses 1.
        this0.startActivityForResult(new Intent(this0, BankProofreadActivity.class), 2);
    }
}
