package app.login.listeners;

import com.valrobex.androidscanner.moudle.login.LoginActivity;

public final class FinishRunnable implements Runnable {
    public final LoginActivity activity;

    public FinishRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Reports success first, then closes the login screen.
        activity.onLoginSuccess();
        activity.finish();
    }
}
