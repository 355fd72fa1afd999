/*
 * Click handler that opens the color picker for the watermark screen's photo. It passes the photo
 * path under FilePathKey and starts the picker for a result with request code 1.
 */
package app.scan.listener;

import android.content.Intent;
import android.view.View;

import com.cx.tool.activity.ColorPickerActivity;
import com.cx.tool.activity.ImageAddLabelActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * 简述: 点击打开取色页面
 */
public final class ImageColorPickClick implements View.OnClickListener {
    public final ImageAddLabelActivity activity;

    public ImageColorPickClick(ImageAddLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String path = activity.photoPath;
        // If the lateinit photoPath is not yet set, this throws
        // UninitializedPropertyAccessException, so the picker opens only after the path is
        // assigned.
        if (path == null) {
            Intrinsics.throwUninitializedPropertyAccessException("photoPath");
            throw null;
        }
        Intent intent = new Intent();
        intent.setClass(activity, ColorPickerActivity.class);
        intent.putExtra("FilePathKey", path);
        activity.startActivityForResult(intent, 1);
    }
}
