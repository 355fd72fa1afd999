/*
 * Observes registration results: each value is cast to ResultInfo, the activity is finished when
 * shouldFinish is set, and the message is shown as a short toast in both cases.
 */
package app.ui.register;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.valrobex.androidscanner.moudle.register.RegisterActivity;

import com.valrobex.androidscanner.moudle.register.model.ResultInfo;
import com.example.module_base.utils.ToastUtil;

public final class RegisterResultObserver implements Observer {
    public final RegisterActivity activity;

    public RegisterResultObserver(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        // A value of any other type throws ClassCastException here.
        ResultInfo result = (ResultInfo) o;
        if (result.shouldFinish)
            activity.finish();

        ToastUtil.show(result.message, Toast.LENGTH_SHORT);
    }
}
