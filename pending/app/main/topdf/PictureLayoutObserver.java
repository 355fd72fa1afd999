/*
 * Switches PictureActivity between two views from one observed Boolean, so that after each
 * emission exactly one of the preview and the compound container is visible.
 */
package app.main.topdf;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.sanren.androidsaomiaoyi.R;
import com.valrobex.androidscanner.moudle.main.PictureActivity;

/**
 * A true value hides the preview and shows the compound container; false does the reverse.
 */
public final class PictureLayoutObserver implements Observer {
    public final PictureActivity activity;

    public PictureLayoutObserver(PictureActivity pictureActivity) {
        this.activity = pictureActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        // A null emission throws when unboxed. Below, 0 is View.VISIBLE and 8 is View.GONE, so the
        // hidden view also frees its layout space.
        Boolean bool = (Boolean) obj;
        ((ConstraintLayout) activity.findViewCached(R.id.mPreview)).setVisibility(bool.booleanValue() ? 8 : 0);
        activity.findViewCached(R.id.mCompoundContainer).setVisibility(bool.booleanValue() ? 0 : 8);
    }
}
