/*
 * Finishes setting up the image cut screen: gives the pager its adapter, plays a short slide on
 * the pager when there is more than one image, shows the page indicator set to the first page,
 * initializes page info, and closes the loading dialog.
 */
package activity;

import android.animation.ObjectAnimator;
import android.view.View;

import com.valrobex.base.activity.ImageCutActivity;

public final class ImageCutSetupRunnable implements Runnable {

    public final ImageCutActivity activity;

    public ImageCutSetupRunnable(ImageCutActivity imageCutActivity) {
        activity = imageCutActivity;
    }

    @Override
    public final void run() {
        activity.viewPage.setAdapter(activity.adapt);
        // With a single image there is nothing to swipe to, so no animation runs.
        if (activity.imageList.size() > 1) {
            // Slide the pager briefly to hint that more pages can be swiped
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(activity.viewPage, "translationX", 0.0f, -300.0f);
            ofFloat.setDuration(600L);
            ofFloat.start();
            ofFloat.addListener(new ImageCutAnimatorListener(activity));
        }
        activity.pageShowText.setVisibility(View.VISIBLE);
        activity.tsText.setVisibility(View.VISIBLE);
        // The indicator starts at the first page; for three images it reads "1/3".
        activity.pageShowText.setText("1/" + activity.imageList.size());
        activity.initPageInfo();
        // Dismissed last, after the pager and labels are filled in.
        activity.getLoadingDialog().dismiss();
    }
}
