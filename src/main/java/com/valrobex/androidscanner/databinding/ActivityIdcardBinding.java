/*
 * Caches the views of a two-sided card screen. frontIdcardIv and backIdcardIv sit above a front
 * panel (name, gender, address, number) and a back panel (brankNameTv, expireTimeTv), with retryTv
 * and mScanInclude nearby. Its bottom bar uses the ids fanyi_1_tv, export_1_tv and copy_1_tv, not
 * the unsuffixed ids of the other result bindings. setVariable takes only BR.viewModel and fills
 * no views.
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
 * Binding of layout activity_idcard, as the data-binding generator writes it.
 */
public class ActivityIdcardBinding extends ViewDataBinding {
    public final TextView backTv;
    public final LinearLayout mScanInclude;
    public final TextView frontIdcardIv;
    public final TextView backIdcardIv;
    /**
     * The front and back panels are separate layouts, so the screen can show or hide each side on
     * its own.
     */
    public final LinearLayout frontDetailLl;
    public final LinearLayout backDetailLl;
    public final TextView realNameTv;
    public final TextView genderTv;
    public final TextView addressTv;
    public final TextView idcardNumTv;
    public final TextView brankNameTv;
    public final TextView expireTimeTv;
    public final TextView retryTv;
    public final LinearLayout mIdCardPicBottomContent;
    /**
     * These bottom-bar fields map to suffixed ids such as fanyi_1_tv. Code written for the other
     * bindings' fanyiTv or copyTv cannot be used here unchanged.
     */
    public final TextView fanyi1Tv;
    public final TextView export1Tv;
    public final TextView copy1Tv;
    protected OcrDataVM mViewModel;

    /**
     * root must be the inflated activity_idcard view; any id it lacks leaves that field null.
     */
    public ActivityIdcardBinding(View root) {
        super(root);
        backTv = root.findViewById(R.id.back_tv);
        mScanInclude = root.findViewById(R.id.mScanInclude);
        frontIdcardIv = root.findViewById(R.id.front_idcard_iv);
        backIdcardIv = root.findViewById(R.id.back_idcard_iv);
        frontDetailLl = root.findViewById(R.id.front_detail_ll);
        backDetailLl = root.findViewById(R.id.back_detail_ll);
        realNameTv = root.findViewById(R.id.real_name_tv);
        genderTv = root.findViewById(R.id.gender_tv);
        addressTv = root.findViewById(R.id.address_tv);
        idcardNumTv = root.findViewById(R.id.idcard_num_tv);
        brankNameTv = root.findViewById(R.id.brank_name_tv);
        expireTimeTv = root.findViewById(R.id.expire_time_tv);
        retryTv = root.findViewById(R.id.retry_tv);
        mIdCardPicBottomContent = root.findViewById(R.id.mIdCardPicBottomContent);
        fanyi1Tv = root.findViewById(R.id.fanyi_1_tv);
        export1Tv = root.findViewById(R.id.export_1_tv);
        copy1Tv = root.findViewById(R.id.copy_1_tv);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel) {
            return false;
        }
        // The cast throws for a non-OcrDataVM value. The model is kept for the screen to read and
        // is not bound to any view.
        mViewModel = (OcrDataVM) value;
        return true;
    }
}
