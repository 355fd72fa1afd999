/*
 * Holds the register screen's back, title, phone field and next views, found by id in the root,
 * and stores a RegisterVM through setVariable. No observers or listeners are set up, so the phone
 * field and the model are not linked by this binding, and the phone text must be read from
 * registerPhone itself.
 */
package com.valrobex.androidscanner.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.chad.library.BR;
import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.moudle.register.model.RegisterVM;

/**
 * Binding of layout activity_register, as the data-binding generator writes it.
 */
public class ActivityRegisterBinding extends ViewDataBinding {
    public final TextView registerBack;
    public final TextView registerTitle;
    public final EditText registerPhone;
    public final TextView registerNext;
    protected RegisterVM mViewModel;

    public ActivityRegisterBinding(View root) {
        super(root);
        registerBack = root.findViewById(R.id.register_back);
        registerTitle = root.findViewById(R.id.register_title);
        registerPhone = root.findViewById(R.id.register_phone);
        registerNext = root.findViewById(R.id.register_next);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Any other id returns false without touching mViewModel.
        if (variableId != BR.viewModel) {
            return false;
        }
        mViewModel = (RegisterVM) value;
        return true;
    }
}
