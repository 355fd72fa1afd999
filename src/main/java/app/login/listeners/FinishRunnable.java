package app.login.listeners;

import com.valrobex.androidscanner.moudle.login.LoginActivity;

public final class FinishRunnable implements Runnable {
    public final LoginActivity activity;

    public FinishRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Dismisses the loading dialog first, then closes the login screen.
        activity.disDialog();
        activity.finish();
    }
}
