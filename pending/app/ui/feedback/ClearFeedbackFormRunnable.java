package app.ui.feedback;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sanren.androidsaomiaoyi.R;
import com.valrobex.androidscanner.moudle.aas.FeedBackActivity;

import com.example.module_base.utils.ToastUtil;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Resets the feedback form: it clears the text fields and both image URLs, puts the add
 * placeholder back in both image views, then shows msg.
 */
public final class ClearFeedbackFormRunnable implements Runnable {
    public final FeedBackActivity activity;
    public final Ref.ObjectRef<String> message;

    @Override
    public final void run() {
        EditText editText = activity.bodyEdit;
        // Each null view throws UninitializedPropertyAccessException. Fields cleared before that
        // point stay cleared, so the form can be left half reset.
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("body");
            throw null;
        }
        editText.setText("");
        TextView textView = activity.qqView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("qq");
            throw null;
        }
        textView.setText("");
        TextView view = activity.emailView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("email");
            throw null;
        }
        view.setText("");
        // Empty URLs match the placeholder images set below, so neither slot holds an upload.
        activity.image1Url = "";
        activity.image2Url = "";
        ImageView view2 = activity.image1View;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("image1");
            throw null;
        }
        view2.setImageResource(R.drawable.ic_feedback_image_add);
        ImageView view3 = activity.image2View;
        if (view3 != null) {
            view3.setImageResource(R.drawable.ic_feedback_image_add);
            ToastUtil.showToast(message.element);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("image2");
        throw null;
    }

    public ClearFeedbackFormRunnable(FeedBackActivity activity, Ref.ObjectRef<String> msg) {
        this.activity = activity;
        this.message = msg;
    }
}
