/*
 * When invoked, writes the bitmap as a JPEG to the activity's photoPath, recycles the bitmap and
 * returns whether the write succeeded. The static helper does the writing and turns any exception
 * into false after printing its message.
 */
package app.scan.listener;

import android.graphics.Bitmap;

import app.file.AppContext;
import app.file.storage.FileScanConstants;
import app.permission.PermissionRequester;
import com.cx.tool.activity.ImageAddLabelActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SaveBitmapTask extends Lambda implements Function0 {
	public final Bitmap bitmap;
	public final ImageAddLabelActivity activity;

	@Override
	public Object invoke() {
		String photoPath = activity.photoPath;
		if (photoPath != null) {
			boolean saved = saveBitmapToFile(bitmap, photoPath);
			// Recycling happens whether or not the save succeeded, so the bitmap cannot be drawn
			// again afterwards.
			bitmap.recycle();
			return saved;
		} else {
			// An unset photoPath raises Kotlin's uninitialized-property exception, so the throw
			// null after it is never reached.
			Intrinsics.throwUninitializedPropertyAccessException("photoPath");
			throw null;
		}
	}

	public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
		try {
			// The two app directories are created first only with all-files access; without it the
			// file is opened at the path directly.
			if (PermissionRequester.hasPermission(AppContext.context, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
				FileScanConstants.ensureDir(FileScanConstants.PRIMARY_DIR);
				FileScanConstants.ensureDir(FileScanConstants.SECONDARY_DIR);
			}
			File file = new File(path);
			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
			if (bitmap != null) {
				// JPEG quality is 80; a null bitmap leaves an empty file and still returns true.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bufferedOutputStream);
			}
			bufferedOutputStream.flush();
			bufferedOutputStream.close();
			return true;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}


	public SaveBitmapTask(Bitmap bitmap, ImageAddLabelActivity imageAddLabelActivity) {
		super(0);
		this.bitmap = bitmap;
		this.activity = imageAddLabelActivity;
	}
}
