package app.login.listeners;

import com.valrobex.androidscanner.moudle.login.LoginActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Zero-argument Kotlin callback that dismisses the loading dialog but, unlike FinishRunnable, does not
 * finish the activity.
 */
public final class LoginFinishAction extends Lambda implements Function0 {
    public final LoginActivity activity;

    public LoginFinishAction(LoginActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        activity.disDialog();
        return Unit.INSTANCE;
    }
}
