package app.ui.feedback;

import android.app.Activity;
import android.view.View;

import com.valrobex.androidscanner.moudle.aas.FeedBackActivity;

import ll11Ilii1i.ilI1I1I1lI.lIliii1iii.IliIiii1ll_2;

/**
 * Closes the feedback screen by finishing the activity it was built with. No other state is
 * changed.
 */
public final class FinishOnClickListener implements View.OnClickListener {
    public final FeedBackActivity activity;

    @Override
    public final void onClick(View v) {
        Activity activity = this.activity;
        IliIiii1ll_2.I1lIIlilli(activity, "this$0");
        activity.finish();
    }

    public FinishOnClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }
}
