/*
 * Holds the password-setting screen's back view, the two password fields and the confirm view,
 * found by id in the root, and stores a SettingPwdVM through setVariable. No link between the
 * fields and the model is set up here, so settingPwd and settingPwdAgain must be read and compared
 * by whoever uses them.
 */
package com.valrobex.androidscanner.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.chad.library.BR;
import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.moudle.pwd.module.SettingPwdVM;

/**
 * Binding of layout activity_setting_pwd, as the data-binding generator writes it.
 */
public class ActivitySettingPwdBinding extends ViewDataBinding {
    public final TextView settingBack;
    public final EditText settingPwd;
    public final EditText settingPwdAgain;
    public final TextView settingSure;
    protected SettingPwdVM mViewModel;

    public ActivitySettingPwdBinding(View root) {
        super(root);
        settingBack = root.findViewById(R.id.setting_back);
        settingPwd = root.findViewById(R.id.setting_pwd);
        settingPwdAgain = root.findViewById(R.id.setting_pwd_again);
        settingSure = root.findViewById(R.id.setting_sure);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Other ids return false and leave mViewModel unchanged.
        if (variableId != BR.viewModel) {
            return false;
        }
        mViewModel = (SettingPwdVM) value;
        return true;
    }
}
