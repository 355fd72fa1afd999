/*
 * Caches the views of a result screen with ten numbered text views, name1Tv to name10Tv. It also
 * holds the back, fanyi, export and copy views, the mBottomContent bar, and scanIv with
 * retryScanTv beside the detailLl panel. All lookups happen once in the constructor and are never
 * repeated. setVariable binds only the OcrDataVM under BR.viewModel and leaves the views
 * unchanged.
 */
package com.valrobex.androidscanner.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.chad.library.BR;
import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.moudle.ocr.model.OcrDataVM;

/**
 * Binding of layout activity_driver_go, as the data-binding generator writes it.
 */
public class ActivityDriverGoBinding extends ViewDataBinding {
    public final TextView backTv;
    public final LinearLayout textLl;
    public final TextView fanyiTv;
    public final TextView exportTv;
    public final TextView copyTv;
    public final LinearLayout mBottomContent;
    public final TextView scanIv;
    public final LinearLayout detailLl;
    public final TextView retryScanTv;
    /**
     * Ten fields, one per id from name1_tv to name10_tv. There is no name11 here, unlike the
     * company-ticket binding.
     */
    public final TextView name1Tv;
    public final TextView name2Tv;
    public final TextView name3Tv;
    public final TextView name4Tv;
    public final TextView name5Tv;
    public final TextView name6Tv;
    public final TextView name7Tv;
    public final TextView name8Tv;
    public final TextView name9Tv;
    public final TextView name10Tv;
    protected OcrDataVM mViewModel;

    /**
     * Every lookup runs under root, so root must be the activity_driver_go view; a view from
     * another layout yields null fields.
     */
    public ActivityDriverGoBinding(View root) {
        super(root);
        backTv = root.findViewById(R.id.back_tv);
        textLl = root.findViewById(R.id.text_ll);
        fanyiTv = root.findViewById(R.id.fanyi_tv);
        exportTv = root.findViewById(R.id.export_tv);
        copyTv = root.findViewById(R.id.copy_tv);
        mBottomContent = root.findViewById(R.id.mBottomContent);
        scanIv = root.findViewById(R.id.scan_iv);
        detailLl = root.findViewById(R.id.detail_ll);
        retryScanTv = root.findViewById(R.id.retry_scan_tv);
        name1Tv = root.findViewById(R.id.name1_tv);
        name2Tv = root.findViewById(R.id.name2_tv);
        name3Tv = root.findViewById(R.id.name3_tv);
        name4Tv = root.findViewById(R.id.name4_tv);
        name5Tv = root.findViewById(R.id.name5_tv);
        name6Tv = root.findViewById(R.id.name6_tv);
        name7Tv = root.findViewById(R.id.name7_tv);
        name8Tv = root.findViewById(R.id.name8_tv);
        name9Tv = root.findViewById(R.id.name9_tv);
        name10Tv = root.findViewById(R.id.name10_tv);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Refuses every id but BR.viewModel with false, so a caller can tell this binding lacks
        // the variable.
        if (variableId != BR.viewModel) {
            return false;
        }
        // Throws ClassCastException for a non-OcrDataVM value. The stored model is not pushed into
        // any view.
        mViewModel = (OcrDataVM) value;
        return true;
    }
}
