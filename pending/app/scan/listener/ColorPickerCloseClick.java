/*
 * Click listener that closes the color picker screen by finishing its activity; it sets no result
 * itself.
 */
package app.scan.listener;

import android.app.Activity;
import android.view.View;

import com.cx.tool.activity.ColorPickerActivity;

/**
 * 简述: 取色界面关闭按钮点击事件
 */
public final class ColorPickerCloseClick implements View.OnClickListener {
    public final ColorPickerActivity activity;

    public ColorPickerCloseClick(ColorPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
