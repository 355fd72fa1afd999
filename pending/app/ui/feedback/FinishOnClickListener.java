/*
 * Click listener that closes the feedback screen by finishing the activity it holds, whichever
 * view was clicked.
 */
package app.ui.feedback;

import android.view.View;

import com.valrobex.androidscanner.moudle.aas.FeedBackActivity;

public final class FinishOnClickListener implements View.OnClickListener {
    public final FeedBackActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    public FinishOnClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }
}
