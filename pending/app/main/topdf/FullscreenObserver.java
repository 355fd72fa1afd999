package app.main.topdf;

import android.view.WindowManager;

import androidx.lifecycle.Observer;

import com.valrobex.androidscanner.moudle.main.ToPdfActivity;

/**
 * Toggles window fullscreen from a Boolean; the emitted value must be non-null or unboxing throws.
 */
public final class FullscreenObserver implements Observer {
    public final ToPdfActivity activity;

    public FullscreenObserver(ToPdfActivity toPdfActivity) {
        this.activity = toPdfActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        ToPdfActivity toPdfActivity = this.activity;
        Boolean bool = (Boolean) obj;
        int i = ToPdfActivity.requestCode;
        if (bool.booleanValue()) {
            // 1024 is FLAG_FULLSCREEN.
            toPdfActivity.getWindow().setFlags(1024, 1024);
        } else {
            WindowManager.LayoutParams attributes = toPdfActivity.getWindow().getAttributes();
            // -1025 equals ~1024, so only the fullscreen bit is cleared and the other flags stay.
            attributes.flags = attributes.flags & -1025;
            toPdfActivity.getWindow().setAttributes(attributes);
            // 512 is FLAG_LAYOUT_NO_LIMITS.
            toPdfActivity.getWindow().clearFlags(512);
        }
        // Always holds the inverse of the last emitted value.
        toPdfActivity.isNotFullscreen = !bool.booleanValue();
    }
}
