/*
 * Click handler that finishes the login activity it was built with, closing that screen when the
 * bound view is tapped.
 */
package app.login.listeners;

import android.view.View;

import com.valrobex.androidscanner.moudle.login.LoginActivity;

public final class BackClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public BackClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
