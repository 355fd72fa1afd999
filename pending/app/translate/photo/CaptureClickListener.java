/*
 * Captures the current camera preview frame for photo translation. When the activity allows
 * capture, it reads the TextureView's bitmap, stores it on the activity, passes it to
 * handleCapturedBitmap and stops the preview.
 */
package app.translate.photo;

import android.graphics.Bitmap;
import android.view.TextureView;
import android.view.View;

import com.cx.translate.activity.PhotoTranslationActivity;
import com.valrobex.base.fragment.Camera2Fragment;

import app.base.core.helper.ClickHelper;
import kotlin.jvm.internal.Intrinsics;

public final class CaptureClickListener implements View.OnClickListener {
	public final PhotoTranslationActivity activity;

	public CaptureClickListener(PhotoTranslationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		ClickHelper.onClick();
		if (activity.canCapture) {
			final Bitmap oldBitmap = activity.capturedBitmap;
			if (oldBitmap != null) {
				final boolean isRecycled = oldBitmap.isRecycled();
			}
			final Camera2Fragment fragment = activity.cameraFragment;
			final Bitmap bitmap;
			// cameraFragment must be set before a click; a null fragment throws
			// UninitializedPropertyAccessException.
			if (fragment != null) {
				final TextureView textureView = fragment.textureView;
				if (textureView != null) {
					// TextureView.getBitmap can return null, e.g. while its surface texture is not
					// yet available.
					bitmap = textureView.getBitmap();
				} else {
					bitmap = null;
				}
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("cameraFragment");
				throw null;
			}

			// With no frame, nothing changes and the preview keeps running, so another tap can
			// retry.
			if (bitmap != null) {
				activity.capturedBitmap = bitmap;
				activity.handleCapturedBitmap(bitmap);
				final Camera2Fragment fragment2 = activity.cameraFragment;
				if (fragment2 != null) {
					// The preview stops only after the frame is handed off, leaving the captured
					// image on screen.
					fragment2.stopPreview();
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("cameraFragment");
					throw null;
				}
			}

		}
	}
}
