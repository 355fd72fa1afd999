/*
 * Finds each view of the layout once, in the constructor, and keeps it in a public final field so
 * the screen can reach it without lookups. If the inflated view lacks an id, that field stays
 * null. setVariable accepts only BR.viewModel and stores the model; nothing here pushes model
 * values into the views.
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
 * Binding of layout activity_bank_scan, as the data-binding generator writes it.
 */
public class ActivityBankScanBinding extends ViewDataBinding {
    public final TextView backTv;
    public final LinearLayout textLl;
    public final TextView fanyiTv;
    public final TextView exportTv;
    public final TextView copyTv;
    public final LinearLayout mBottomContent;
    public final TextView bankIv;
    public final LinearLayout bankDetailLl;
    public final TextView retryBankTv;
    public final TextView typeTv;
    public final TextView bankNameTv;
    public final TextView bankNumberTv;
    protected OcrDataVM mViewModel;

    /**
     * root must be the inflated activity_bank_scan view, since every lookup is made under it.
     */
    public ActivityBankScanBinding(View root) {
        super(root);
        backTv = root.findViewById(R.id.back_tv);
        textLl = root.findViewById(R.id.text_ll);
        fanyiTv = root.findViewById(R.id.fanyi_tv);
        exportTv = root.findViewById(R.id.export_tv);
        copyTv = root.findViewById(R.id.copy_tv);
        mBottomContent = root.findViewById(R.id.mBottomContent);
        bankIv = root.findViewById(R.id.bank_iv);
        bankDetailLl = root.findViewById(R.id.bank_detail_ll);
        retryBankTv = root.findViewById(R.id.retry_bank_tv);
        typeTv = root.findViewById(R.id.type_tv);
        bankNameTv = root.findViewById(R.id.bank_name_tv);
        bankNumberTv = root.findViewById(R.id.bank_number_tv);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Following the ViewDataBinding contract, false tells the caller this binding has no
        // variable under that id.
        if (variableId != BR.viewModel) {
            return false;
        }
        // The cast throws ClassCastException when the value is not an OcrDataVM; null is stored as
        // is.
        mViewModel = (OcrDataVM) value;
        return true;
    }
}
