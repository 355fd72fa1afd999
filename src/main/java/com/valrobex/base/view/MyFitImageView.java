/*
 * adjustViewBounds lets the view resize to the drawable's aspect ratio when a dimension is
 * wrap_content, and FIT_CENTER scales the whole bitmap inside without cropping.
 */
package com.valrobex.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture that keeps its width and takes the height its bitmap's proportions give.
 */
public class MyFitImageView extends AppCompatImageView {

    public MyFitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
