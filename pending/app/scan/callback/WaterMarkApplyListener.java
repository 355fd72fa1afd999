/*
 * Applies the watermark text and state chosen in the dialog to every page view the activity holds,
 * turning the mark on in each page's WaterMarkView and redrawing it.
 */
package app.scan.callback;

import com.cx.tool.activity.scan.ImageToPDFActivity;
import com.cx.tool.dialog.NoEmbezzleDialog;
import com.sanren.androidsaomiaoyi.R;
import com.valrobex.base.view.WaterMarkView;

/**
 * 水印应用回调
 */
public final class WaterMarkApplyListener implements NoEmbezzleDialog.OnWaterMarkListener {

    public final ImageToPDFActivity activity;

    public WaterMarkApplyListener(ImageToPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void applyWaterMark(String text, int state) {
        // Indexing with keyAt and then looking up by key visits every entry even when the keys are
        // not contiguous, such as 0, 3 and 7.
        for (int i = 0; i < activity.pageViews.size(); i++) {
            int key = activity.pageViews.keyAt(i);
            WaterMarkView waterMarkView = activity.pageViews.get(key).findViewById(R.id.pdf_show_iv);

            waterMarkView.isShowMark = true;
            waterMarkView.mText = text;
            waterMarkView.mState = state;
            // Only the fields change above; invalidate makes the view redraw with the new mark.
            waterMarkView.invalidate();
        }
    }

}
