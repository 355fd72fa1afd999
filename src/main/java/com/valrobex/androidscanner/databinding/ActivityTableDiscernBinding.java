/*
 * Implements ViewBinding instead of extending ViewDataBinding, so it has no variables and no
 * setVariable. The constructor is private, which means inflate is the only way to build it.
 * inflate creates the layout with no parent and finds the eight views once by id, and getRoot
 * returns that detached root.
 */
package com.valrobex.androidscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.valrobex.androidscanner.R;

/**
 * View binding of layout activity_table_discern, as the view-binding generator writes it.
 */
public class ActivityTableDiscernBinding implements ViewBinding {
    private final View root;
    public final TextView tableDiscernBack;
    public final TextView changeContentTv;
    public final FrameLayout imageContent;
    public final FrameLayout tableContent;
    public final TextView tablePreviewErrorTv;
    public final TextView tableOutTv;
    public final ImageView tableOutIv;
    public final TextView tableEndTv;

    private ActivityTableDiscernBinding(View root) {
        this.root = root;
        tableDiscernBack = root.findViewById(R.id.table_discern_back);
        changeContentTv = root.findViewById(R.id.change_content_tv);
        imageContent = root.findViewById(R.id.image_content);
        tableContent = root.findViewById(R.id.table_content);
        tablePreviewErrorTv = root.findViewById(R.id.table_preview_error_tv);
        tableOutTv = root.findViewById(R.id.table_out_tv);
        tableOutIv = root.findViewById(R.id.table_out_iv);
        tableEndTv = root.findViewById(R.id.table_end_tv);
    }

    public static ActivityTableDiscernBinding inflate(LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes have no parent to build LayoutParams
        // from, and false means nothing is attached, so the caller must add getRoot() to a window
        // or container itself.
        return new ActivityTableDiscernBinding(inflater.inflate(R.layout.activity_table_discern, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
