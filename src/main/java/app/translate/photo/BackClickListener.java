/*
 * Click handler for the photo translation screen's back control. It finishes the activity passed
 * to its constructor.
 */
package app.translate.photo;

import android.view.View;

import com.cx.translate.activity.PhotoTranslationActivity;

public final class BackClickListener implements View.OnClickListener {
	public final PhotoTranslationActivity activity;

	public BackClickListener(PhotoTranslationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.finish();

	}
}
