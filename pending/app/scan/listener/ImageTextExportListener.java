/*
 * Exports the image-with-text editor as one bitmap. It creates a white ARGB_8888 bitmap the size
 * of the editor view, draws the view's background image and then the view itself onto it, and
 * passes the result to the activity's save routine with a save action and an error action.
 */
package app.scan.listener;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.cx.tool.activity.ImageAddTextActivity;
import com.cx.tool.databinding.ActivityPhotoAddTextBinding;
import com.cx.tool.view.ImageAddTextView;

public final class ImageTextExportListener implements android.view.View.OnClickListener {
	public final ActivityPhotoAddTextBinding binding;
	public final ImageAddTextActivity activity;

	@Override
	public final void onClick(View view) {
		binding.addTextView.prepareForExport();

		// 手动把 ImageAddTextView 自身画到 viewBmp
		ImageAddTextView addTextView = binding.addTextView;
		// A view that has not been laid out has width or height 0, and createBitmap throws
		// IllegalArgumentException for those sizes.
		Bitmap viewBmp = Bitmap.createBitmap(addTextView.getWidth(), addTextView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas viewCanvas = new Canvas(viewBmp);
		// Transparent parts export as white.
		viewCanvas.drawColor(Color.WHITE);

		// 只合并图片层
		Bitmap bgBitmap = addTextView.background;
		// The background is drawn first, unscaled at the top-left, under the view's own output.
		if (bgBitmap != null) {
			viewCanvas.drawBitmap(bgBitmap, 0, 0, addTextView.paint);
		}
		addTextView.draw(viewCanvas);

		activity.saveImage(new BitmapSaveAction(viewBmp, activity), new SaveErrorAction(activity));
	}

	public ImageTextExportListener(ActivityPhotoAddTextBinding activityPhotoAddTextBinding, ImageAddTextActivity imageAddTextActivity) {
		this.binding = activityPhotoAddTextBinding;
		this.activity = imageAddTextActivity;
	}
}
