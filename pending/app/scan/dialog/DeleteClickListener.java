/*
 * Handles the delete button of a dialog over the scan result list by removing one entry from the
 * adapter's list. When one entry or none is left, it deletes the scanned file's database record if
 * fileId is set, then closes the activity. Otherwise it animates the removal.
 */
package app.scan.dialog;

import android.content.DialogInterface;

import com.cx.tool.activity.scan.FileScannerActivity;
import com.cx.tool.adapt.scan.FileScanAdapt;

import app.base.core.db.DaoSession;
import app.base.core.store.DbManager;
import app.common.lib.util.ManifestUtils;
import kotlin.jvm.internal.Intrinsics;

public final class DeleteClickListener implements DialogInterface.OnClickListener {
	public final FileScanAdapt adapter;
	public final int position;

	public DeleteClickListener(final FileScanAdapt adapt, final int position) {

		adapter = adapt;
		this.position = position;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int which) {
		int currentPos;
		// Clamps a stale position to the last index, e.g. position 5 with 3 entries removes index
		// 2. The list must hold at least one entry.
		if (position >= adapter.mList.size()) {
			currentPos = adapter.mList.size() - 1;
		} else {
			currentPos = position;
		}
		adapter.mList.remove(currentPos);
		// isEmpty is already covered by size <= 1, so deleting down to a single remaining entry
		// closes the screen.
		if (adapter.mList.isEmpty() || adapter.mList.size() <= 1) {
			final FileScannerActivity activity = (FileScannerActivity) adapter.mContext;
			if (activity.fileId != null) {
				try {
					DaoSession daoSession = DbManager.mDaoSession;
					if (daoSession != null) {
						daoSession.fileDao.deleteByKey(activity.fileId);
						// The toast shows only after deleteByKey returns without throwing.
						ManifestUtils.showToast(activity.context, "文件删除成功");
					} else {
						// This throws inside the try, so a missing session skips the delete and
						// the toast.
						Intrinsics.throwUninitializedPropertyAccessException("mDaoSession");
						throw null;
					}
				} catch (final Exception e) {
					// 忽略删除失败
				}
			}
			// The activity finishes whether or not the record delete succeeded, because failures
			// are caught above.
			activity.finish();
		} else {
			adapter.notifyItemRemoved(currentPos);
		}
	}
}
