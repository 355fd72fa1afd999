/*
 * The view starts hidden whatever the layout says, because the constructor sets GONE after the
 * attributes are applied; showView reveals it, and a tap on it hides it again.
 */
package com.valrobex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The clarity hint over a scanned page: shown on request, gone at a tap.
 */
public class DistinctWarnView extends AppCompatTextView {

    public DistinctWarnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
        setOnClickListener(v -> setVisibility(View.GONE));
    }

    public void showView() {
        setVisibility(View.VISIBLE);
    }
}
