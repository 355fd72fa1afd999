/*
 * Switches the view's background between the theme colour and transparent; the image itself is not
 * touched.
 */
package com.cx.tool.view.scan;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The frame behind a treatment button: theme-coloured when chosen, clear otherwise.
 */
public class NiceImageView extends AppCompatImageView {

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void changeBg(boolean choice) {
        // This getColor overload needs API 23; with a null theme the colour resolves without theme
        // attributes.
        setBackgroundColor(choice ? getResources().getColor(com.cx.tool.R.color.new_theme_color, null) : Color.TRANSPARENT);
    }
}
