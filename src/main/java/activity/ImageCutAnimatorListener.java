/*
 * Once the pager's hint animation ends, this listener runs a second animation that moves the pager
 * back into place.
 */
package activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import com.valrobex.base.activity.ImageCutActivity;

/**
 * Ends the pager's swipe hint: slides the pager back to where it was.
 */
public final class ImageCutAnimatorListener extends AnimatorListenerAdapter {

    public final ImageCutActivity activity;

    public ImageCutAnimatorListener(ImageCutActivity imageCutActivity) {
        activity = imageCutActivity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The animation always starts from -300 px, not from the pager's current offset, so the
        // pager jumps there first if the hint ended elsewhere; it then reaches 0 over 600 ms.
        ObjectAnimator back = ObjectAnimator.ofFloat(activity.viewPage, "translationX", -300.0f, 0.0f);
        back.setDuration(600L);
        back.start();
    }
}
