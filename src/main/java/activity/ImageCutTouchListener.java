/*
 * Forwards every touch on the view it is attached to straight to the pager, so dragging elsewhere
 * still moves the pages.
 */
package activity;

import android.view.MotionEvent;
import android.view.View;

import com.valrobex.base.activity.ImageCutActivity;

public final class ImageCutTouchListener implements View.OnTouchListener {

    public final ImageCutActivity activity;

    public ImageCutTouchListener(ImageCutActivity imageCutActivity) {
        activity = imageCutActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns the pager's answer, so the event counts as consumed only if the pager handled
        // it.
        return activity.viewPage.dispatchTouchEvent(motionEvent);
    }
}
