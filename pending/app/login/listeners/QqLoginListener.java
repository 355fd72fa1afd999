/*
 * Receives the response of a Tencent SDK UI request and copies the "figureurl_2" string from its
 * JSON into the login activity's avatarUrl field; the error, cancel and warning callbacks do
 * nothing.
 */
package app.login.listeners;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.valrobex.androidscanner.moudle.login.LoginActivity;

import me.goldze.mvvmhabit.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class QqLoginListener implements IUiListener {
    public final LoginActivity activity;

    public QqLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object o) {
        // The cast assumes the SDK hands back a JSONObject; any other type throws
        // ClassCastException, which is not caught here.
        JSONObject response = (JSONObject) o;
        try {
            // If the key is absent, getString throws JSONException, the catch below prints it, and
            // avatarUrl keeps its previous value.
            activity.avatarUrl = response.getString("figureurl_2");
            Log.d(BaseActivity.TAG, "onComplete: " + activity.avatarUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError uiError) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onWarning(int code) {
    }
}
