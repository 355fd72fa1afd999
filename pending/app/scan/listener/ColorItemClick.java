/*
 * Click handler for one entry in the watermark color list. An entry with a color string becomes
 * the label view's pen color and the only checked entry, and the adapter is refreshed. An entry
 * without one opens the color picker for the current photo with request code 1.
 */
package app.scan.listener;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.cx.tool.activity.ColorPickerActivity;
import com.cx.tool.activity.ImageAddLabelActivity;
import com.cx.tool.databinding.ItemColorBinding;

import java.util.Iterator;

import app.model.data.ColorItem;
import kotlin.jvm.internal.Intrinsics;

/**
 * 简述: 点击颜色条目，有颜色值时设为画笔颜色并选中，否则打开取色页面
 */
public final class ColorItemClick implements View.OnClickListener {
    public final ColorItem item;
    public final ImageAddLabelActivity activity;
    public final ItemColorBinding binding;
    public final ImageAddLabelActivity.ColorAdapt adapter;

    public ColorItemClick(
            ColorItem item,
            ImageAddLabelActivity activity,
            ItemColorBinding binding,
            ImageAddLabelActivity.ColorAdapt adapter
    ) {
        this.item = item;
        this.activity = activity;
        this.binding = binding;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        String color = this.item.color;
        // A null or empty color marks the entry that opens the picker. parseColor accepts strings
        // such as #FF0000 and throws IllegalArgumentException on a malformed one.
        if (color != null && color.length() != 0) {
            int parseColor = Color.parseColor(this.item.color);
            this.activity.getBinding().labelView.setPenColor(parseColor);
            // Every entry is unchecked first, so only this entry stays checked.
            Iterator<ColorItem> iterator = this.activity.colorList.iterator();
            while (iterator.hasNext()) {
                iterator.next().checked = false;
            }
            this.item.checked = true;
            this.binding.colorView.setCheck(true);
            this.adapter.notifyDataSetChanged();
        } else {
            String path = this.activity.photoPath;
            // photoPath is a Kotlin lateinit property, so reading it before it is set throws
            // UninitializedPropertyAccessException; the throw null line is never reached.
            if (path == null) {
                Intrinsics.throwUninitializedPropertyAccessException("photoPath");
                throw null;
            }
            Intent intent = new Intent();
            intent.setClass(this.activity, ColorPickerActivity.class);
            intent.putExtra("FilePathKey", path);
            this.activity.startActivityForResult(intent, 1);
        }
    }
}
