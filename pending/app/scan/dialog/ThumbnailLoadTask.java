/*
 * Decodes one scan item's thumbnail at the adapter's thumb size. If the adapter was not cancelled
 * meanwhile, it hands the result to ThumbnailBindTask on the main handler.
 */
package app.scan.dialog;

import android.graphics.Bitmap;

import com.cx.tool.adapt.scan.FileScanAdapt;

import app.base.core.AppGlobals;
import app.base.core.helper.BitmapHelper;
import app.module.tool.data.bean.ScanFileItem;

/**
 * 缩略图加载任务
 */
public final class ThumbnailLoadTask implements Runnable {
	public final FileScanAdapt adapter;
	public final String path;

	public final ScanFileItem item;
	public final FileScanAdapt.NormalHolder holder;

	public ThumbnailLoadTask(final FileScanAdapt adapt, final String path, final ScanFileItem item, final FileScanAdapt.NormalHolder holder) {

		adapter = adapt;
		this.path = path;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public final void run() {
		final Bitmap bitmap = BitmapHelper.decodeThumbnail(path, adapter.thumbWidth, adapter.thumbHeight);
		// Cancellation is checked after the decode. A cancelled load recycles any bitmap it
		// produced and reports through onLoadCancelled instead of posting.
		if (adapter.isCancelled) {
			if (bitmap != null) {
				bitmap.recycle();
			}
			adapter.onLoadCancelled();
		} else {
			// If decodeThumbnail returned null, the null is still posted for binding.
			AppGlobals.mainHandler.post(new ThumbnailBindTask(adapter, bitmap, item, holder));
		}
	}
}
