/*
 * On each animation frame, copies the animated Float into the checkbox's scaleValue and asks the
 * view to redraw.
 */
package checkbox;

import android.animation.ValueAnimator;

import com.valrobex.androidscanner.view.SmoothCheckBox;

public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final SmoothCheckBox checkBox;

    public AlphaUpdateListener(SmoothCheckBox smoothCheckBox) {
        checkBox = smoothCheckBox;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast requires a float-valued animator; any other value type throws
        // ClassCastException.
        checkBox.scaleValue = (Float) valueAnimator.getAnimatedValue();
        checkBox.postInvalidate();
    }
}
