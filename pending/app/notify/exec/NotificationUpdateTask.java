/*
 * Switches a download notification to its finished state. The runnable clears the notifier's state
 * and pending task, then sets a full progress bar and a tap action that opens the given intent.
 */
package app.notify.exec;

import android.app.PendingIntent;
import android.content.Intent;

import com.sanren.androidsaomiaoyi.R;

public class NotificationUpdateTask implements Runnable {

	public final DownloadNotifier notifier;

	public final Intent intent;

	public NotificationUpdateTask(
			DownloadNotifier notifier,
			Intent intent) {
		this.notifier = notifier;
		this.intent = intent;
	}

	@Override
	public void run() {
		DownloadNotifier.resetState(notifier);
		DownloadNotifier.setPendingTask(notifier, null);
		// The request code is notifyId times 10000, e.g. id 3 gives 30000. FLAG_UPDATE_CURRENT
		// overwrites the extras of an existing PendingIntent with that code.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				notifier.context,
				notifier.notifyId * 10000,
				intent,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		notifier.builder.setSmallIcon(notifier.config.iconRes);
		notifier.builder.setContentText(notifier.context.getString(R.string.download_click_open));
		// Max 100 with progress 100, not indeterminate, shows a full bar.
		notifier.builder.setProgress(100, 100, false);
		notifier.builder.setContentIntent(pendingIntent);
		notifier.updateNotification();
	}
}
