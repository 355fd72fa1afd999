/*
 * Handles a tap on the forgot-password control by logging an analytics event and then opening the
 * registration screen with an "add_find_key" extra set to "find_pwd".
 */
package app.login.listeners;

import android.content.Intent;
import android.view.View;

import com.valrobex.androidscanner.moudle.login.LoginActivity;
import com.valrobex.androidscanner.moudle.register.RegisterActivity;
import com.umeng.analytics.MobclickAgent;

import com.valrobex.base.NewBaseApplication;

public final class ForgotPasswordClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public ForgotPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The event is recorded against the application context, and it happens before the new
        // screen is started.
        MobclickAgent.onEvent(NewBaseApplication.getContext(), "40002_click_forget_password");
        Intent intent = new Intent(activity, RegisterActivity.class);
        // This extra is the only one the intent carries.
        intent.putExtra("add_find_key", "find_pwd");
        activity.startActivity(intent);
    }
}
