package activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valrobex.base.activity.ImageCutActivity;

/**
 * Sends touches on another view to the image pager.
 */
public final class ImageCutTouchListener implements View.OnTouchListener {

    public final ImageCutActivity activity;

    public ImageCutTouchListener(ImageCutActivity imageCutActivity) {
        activity = imageCutActivity;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ImageCutActivity cutActivity = activity;
        int requestCode = ImageCutActivity.REQUEST_CODE;
        ViewGroup viewPager = cutActivity.viewPage;
        // Returns the pager's own result, so true means the pager used the touch.
        return viewPager.dispatchTouchEvent(motionEvent);
    }
}
