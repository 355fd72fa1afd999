/*
 * On each animation frame, writes the animated Float to the checkbox's scaleValue and schedules a
 * redraw.
 */
package checkbox;

import android.animation.ValueAnimator;

import com.valrobex.androidscanner.view.SmoothCheckBox;

public class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final SmoothCheckBox checkBox;

    public ScaleUpdateListener(SmoothCheckBox smoothCheckBox) {
        checkBox = smoothCheckBox;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        checkBox.scaleValue = (Float) valueAnimator.getAnimatedValue();
        // postInvalidate may be called from any thread and queues a later onDraw.
        checkBox.postInvalidate();
    }
}
