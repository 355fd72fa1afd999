/*
 * Holds the ticket recognition screen's views: back, a text area with translate, export and copy
 * actions, mBottomContent, scanIv, a detail area, a retry view and contentTv, each found once by
 * id in the root. setVariable keeps an OcrDataVM but binds none of the views to it, so their text,
 * visibility and clicks are set by the binding's user.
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
 * Binding of layout activity_ticket_ocr, as the data-binding generator writes it.
 */
public class ActivityTicketOcrBinding extends ViewDataBinding {
    public final TextView backTv;
    public final LinearLayout textLl;
    public final TextView fanyiTv;
    public final TextView exportTv;
    public final TextView copyTv;
    /**
     * The field takes the id's own spelling, mBottomContent, so although it reads like a member
     * field, it is a view of this layout.
     */
    public final LinearLayout mBottomContent;
    public final TextView scanIv;
    public final LinearLayout detailLl;
    public final TextView retryScanTv;
    public final TextView contentTv;
    protected OcrDataVM mViewModel;

    public ActivityTicketOcrBinding(View root) {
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
        contentTv = root.findViewById(R.id.content_tv);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel) {
            return false;
        }
        mViewModel = (OcrDataVM) value;
        return true;
    }
}
