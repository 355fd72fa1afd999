/*
 * Switches the activity window in and out of fullscreen as the observed Boolean changes, and
 * records the inverse in the activity's isNotFullscreen field.
 */
package app.main.topdf;

import android.view.WindowManager;

import androidx.lifecycle.Observer;

import com.valrobex.androidscanner.moudle.main.ToPdfActivity;

public final class FullscreenObserver implements Observer {
    public final ToPdfActivity activity;

    public FullscreenObserver(ToPdfActivity toPdfActivity) {
        this.activity = toPdfActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        // Expects a non-null Boolean; a null would fail on unboxing.
        Boolean bool = (Boolean) obj;
        if (bool.booleanValue()) {
            activity.getWindow().setFlags(1024, 1024);
        } else {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            // The mask -1025 equals ~1024, so this clears the same bit the true branch sets.
            attributes.flags = attributes.flags & -1025;
            activity.getWindow().setAttributes(attributes);
            activity.getWindow().clearFlags(512);
        }
        activity.isNotFullscreen = !bool.booleanValue();
    }
}
