/*
 * Pairs a photo translation activity with a bitmap. Both references are final and set once in the
 * constructor.
 */
package app.translate.photo;

import android.graphics.Bitmap;

import com.cx.translate.activity.PhotoTranslationActivity;

public final class CapturedBitmapHolder {
	public final PhotoTranslationActivity activity;
	public final Bitmap bitmap;

	public CapturedBitmapHolder(PhotoTranslationActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

}
