/*
 * Dialog button handler that only dismisses its dialog. It holds no state, so the single INSTANCE
 * can be reused.
 */
package app.scan.dialog;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
	public static final DismissClickListener INSTANCE = new DismissClickListener();

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int anInt) {
		dialogInterface.dismiss();
	}
}
