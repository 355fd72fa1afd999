package app.ui.feedback;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sanren.androidsaomiaoyi.R;
import com.valrobex.androidscanner.moudle.aas.FeedBackActivity;

import lIliii1iii.ll11Ilii1i.iI1I1ilI1i.I1i1I1I1I1.I1lIIlilli_2;

import ll11Ilii1i.ilI1I1I1lI.lIliii1iii.IliIiii1ll_2;
import ll11Ilii1i.ilI1I1I1lI.lIliii1iii.ll11Ilii1i_2;

/**
 * Resets the feedback form: it clears the text fields and both image URLs, puts the add
 * placeholder back in both image views, then passes msg on.
 */
public final class ClearFeedbackFormRunnable implements Runnable {
    public final FeedBackActivity activity;
    public final ll11Ilii1i_2 message;

    @Override
    public final void run() {
        FeedBackActivity activity = this.activity;
        ll11Ilii1i_2 msg = this.message;
        IliIiii1ll_2.I1lIIlilli(activity, "this$0");
        IliIiii1ll_2.I1lIIlilli(msg, "$msg");
        EditText editText = activity.bodyEdit;
        // Each null view ends in throw null, which raises NullPointerException. Fields cleared
        // before that point stay cleared, so the form can be left half reset.
        if (editText == null) {
            IliIiii1ll_2.IIIiliIIIi("body");
            throw null;
        }
        editText.setText("");
        TextView textView = activity.qqView;
        if (textView == null) {
            IliIiii1ll_2.IIIiliIIIi("qq");
            throw null;
        }
        textView.setText("");
        TextView view = activity.emailView;
        if (view == null) {
            IliIiii1ll_2.IIIiliIIIi("email");
            throw null;
        }
        view.setText("");
        // Empty URLs match the placeholder images set below, so neither slot holds an upload.
        activity.image1Url = "";
        activity.image2Url = "";
        ImageView view2 = activity.image1View;
        if (view2 == null) {
            IliIiii1ll_2.IIIiliIIIi("image1");
            throw null;
        }
        view2.setImageResource(R.drawable.ic_feedback_image_add);
        ImageView view3 = activity.image2View;
        if (view3 != null) {
            view3.setImageResource(R.drawable.ic_feedback_image_add);
            // The cast fails unless msg.ll11Ilii1i holds a String.
            I1lIIlilli_2.iI1I1ilI1i((String) msg.ll11Ilii1i);
            return;
        }
        IliIiii1ll_2.IIIiliIIIi("image2");
        throw null;
    }

    public ClearFeedbackFormRunnable(FeedBackActivity activity, ll11Ilii1i_2 msg) {
        this.activity = activity;
        this.message = msg;
    }
}
