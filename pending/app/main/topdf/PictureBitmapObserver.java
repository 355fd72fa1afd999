/*
 * Receives each bitmap update from a lifecycle-observed source, stores it on the activity's bitmap
 * field, and shows it in the mCompoundView image view.
 */
package app.main.topdf;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import com.sanren.androidsaomiaoyi.R;
import com.valrobex.androidscanner.moudle.main.PictureActivity;

public final class PictureBitmapObserver implements Observer {
    public final PictureActivity activity;

    @Override
    public final void onChanged(Object bitmap) {
        // 这里通过 bitmap 的值，对 UI和逻辑进行刷新和操作
        Bitmap it = (Bitmap) bitmap;
        // The value is stored before it is displayed, so the activity's bitmap field holds the
        // image now on screen.
        activity.bitmap = it;
        ((ImageView) activity.findView(R.id.mCompoundView)).setImageBitmap(it);
    }

    public PictureBitmapObserver(PictureActivity activity) {
        this.activity = activity;
    }
}
