/*
 * On each animation frame, stores the new fraction, recomputes the checkbox's current color from
 * its start and end colors, then requests a redraw.
 */
package checkbox;

import android.animation.ValueAnimator;

import com.valrobex.androidscanner.view.SmoothCheckBox;

public class ColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final SmoothCheckBox checkBox;

    public ColorUpdateListener(SmoothCheckBox smoothCheckBox) {
        checkBox = smoothCheckBox;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        checkBox.colorFraction = (Float) valueAnimator.getAnimatedValue();
        // Recomputed every frame from the fraction just stored, so currentColor tracks the
        // animation's progress.
        checkBox.currentColor = SmoothCheckBox.blendColor(checkBox.startColor, checkBox.endColor, checkBox.colorFraction);
        checkBox.postInvalidate();
    }
}
