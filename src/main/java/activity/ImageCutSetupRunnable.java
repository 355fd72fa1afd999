package activity;

import android.animation.ObjectAnimator;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valrobex.base.activity.ImageCutActivity;
import com.valrobex.base.adapt.MultiDiscernAdapt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Fills the image pager, then shows the page labels and hides the loading dialog.
 */
public final class ImageCutSetupRunnable implements Runnable {

    public final ImageCutActivity activity;

    public ImageCutSetupRunnable(ImageCutActivity imageCutActivity) {
        activity = imageCutActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ImageCutActivity cutActivity = activity;
        int requestCode = ImageCutActivity.REQUEST_CODE;
        ViewPager viewPager = cutActivity.viewPage;
        MultiDiscernAdapt speedPaperTrainingAdapt = cutActivity.adapt;
        // The adapter is set before the hint animation so the pager has pages to shift.
        viewPager.setAdapter(speedPaperTrainingAdapt);
        // With a single image there is nothing to swipe to, so the hint is skipped.
        if (cutActivity.imageList.size() > 1) {
            ViewPager viewPager2 = cutActivity.viewPage;
            // Slide the pager briefly to hint that more pages can be swiped
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(viewPager2, "translationX", 0.0f, -300.0f);
            ofFloat.setDuration(600L);
            ofFloat.start();
            // A listener added after start still gets the end callback.
            ofFloat.addListener(new ImageCutAnimatorListener(cutActivity));
        }
        TextView textView = cutActivity.pageShowText;
        textView.setVisibility(0);
        TextView textView2 = cutActivity.tsText;
        textView2.setVisibility(0);
        TextView textView3 = cutActivity.pageShowText;
        // The counter starts on page one; for example, three images show "1/3".
        textView3.setText(Intrinsics.stringPlus("1/", Integer.valueOf(cutActivity.imageList.size())));
        cutActivity.initPageInfo();
        // The loading dialog is hidden last, once the pager and labels are ready.
        cutActivity.getLoadingDialog().dismiss();
    }
}
