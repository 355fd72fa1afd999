/*
 * Holds the scan result screen's views: back and picture export, two sub tabs with one plain view
 * for each, the picture area with scanPicIv and four text options, and the text area with
 * contentTv and its translate, export and copy actions. Each view is looked up once by id in the
 * constructor, and findViewById gives null for an id the layout lacks. setVariable keeps an
 * OcrDataVM but binds nothing to it, so no pane is filled and no listener is set here.
 */
package com.valrobex.androidscanner.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.chad.library.BR;
import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.moudle.ocr.model.OcrDataVM;

/**
 * Binding of layout activity_scan_result, as the data-binding generator writes it.
 */
public class ActivityScanResultBinding extends ViewDataBinding {
    public final TextView backTv;
    public final TextView exportPicTv;
    public final TextView subTab1;
    public final TextView subTab2;
    /**
     * Typed as plain View, so only View methods such as setVisibility or setBackgroundColor apply
     * without a cast.
     */
    public final View viewSubTab1;
    public final View viewSubTab2;
    public final LinearLayout picLl;
    public final ImageView scanPicIv;
    public final TextView oldTv;
    public final TextView blackTv;
    public final TextView nightTv;
    public final TextView colorTv;
    public final LinearLayout textLl;
    public final TextView contentTv;
    public final TextView fanyiTv;
    public final TextView exportTv;
    public final TextView copyTv;
    protected OcrDataVM mViewModel;

    public ActivityScanResultBinding(View root) {
        super(root);
        backTv = root.findViewById(R.id.back_tv);
        exportPicTv = root.findViewById(R.id.export_pic_tv);
        subTab1 = root.findViewById(R.id.sub_tab1);
        subTab2 = root.findViewById(R.id.sub_tab2);
        viewSubTab1 = root.findViewById(R.id.view_sub_tab1);
        viewSubTab2 = root.findViewById(R.id.view_sub_tab2);
        picLl = root.findViewById(R.id.pic_ll);
        scanPicIv = root.findViewById(R.id.scan_pic_iv);
        oldTv = root.findViewById(R.id.old_tv);
        blackTv = root.findViewById(R.id.black_tv);
        nightTv = root.findViewById(R.id.night_tv);
        colorTv = root.findViewById(R.id.color_tv);
        textLl = root.findViewById(R.id.text_ll);
        contentTv = root.findViewById(R.id.content_tv);
        fanyiTv = root.findViewById(R.id.fanyi_tv);
        exportTv = root.findViewById(R.id.export_tv);
        copyTv = root.findViewById(R.id.copy_tv);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // As on the other screens, only the viewModel id is accepted, and a value of another type
        // fails at the cast.
        if (variableId != BR.viewModel) {
            return false;
        }
        mViewModel = (OcrDataVM) value;
        return true;
    }
}
