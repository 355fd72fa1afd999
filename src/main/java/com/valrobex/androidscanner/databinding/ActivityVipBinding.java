/*
 * Holds the membership screen's back view, its RecyclerView and the open action, found by id in
 * the root, and stores a VipViewModule through setVariable. The list gets no adapter and the views
 * get no listeners here, so the model is only kept.
 */
package com.valrobex.androidscanner.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.BR;
import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.moudle.vip.module.VipViewModule;

/**
 * Binding of layout activity_vip, as the data-binding generator writes it.
 */
public class ActivityVipBinding extends ViewDataBinding {
    public final TextView vipBack;
    public final RecyclerView vipRv;
    public final TextView vipOpenTv;
    protected VipViewModule mViewModel;

    public ActivityVipBinding(View root) {
        super(root);
        vipBack = root.findViewById(R.id.vip_back);
        vipRv = root.findViewById(R.id.vip_rv);
        vipOpenTv = root.findViewById(R.id.vip_open_tv);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel) {
            return false;
        }
        mViewModel = (VipViewModule) value;
        return true;
    }
}
