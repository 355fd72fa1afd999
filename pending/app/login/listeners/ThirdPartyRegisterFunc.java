/*
 * Turns the response of an account check into the next request Observable for a third-party login.
 * The body is parsed as JSON. When msg is "OK" and data is "1", a login is requested with the
 * openId. Otherwise a registration is requested with the openId, the app package and the
 * manifest's CHANNEL value. Both branches share PassportApi.instance, which is created lazily. Any
 * failure yields null.
 */
package app.login.listeners;

import android.util.Log;

import com.valrobex.androidscanner.moudle.login.LoginActivity;

import java.util.TreeMap;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import rx.Observable;
import rx.functions.Func1;
import app.scanner.module.data.remote.BuildConfig;
import app.scanner.module.data.remote.PassportApi;
import app.common.core.util.ManifestUtils;

public final class ThirdPartyRegisterFunc implements Func1 {
    public final String openId;
    public final LoginActivity activity;

    public ThirdPartyRegisterFunc(String openId, LoginActivity activity) {
        this.openId = openId;
        this.activity = activity;
    }

    @Override
    public final Object call(Object o) {
        ResponseBody responseBody = (ResponseBody) o;
        Observable<ResponseBody> result = null;
        try {
            // string() consumes the response body, so it is read once and the text is reused for
            // the log below.
            String body = responseBody.string();
            JSONObject object = new JSONObject(body);
            // "1" in data: the third-party account is already known, so log in; otherwise register it
            if ("OK".equals(object.getString("msg")) && "1".equals(object.getString("data"))) {
                Log.i("check", body);
                // For {"msg":"OK","data":"1"} this branch sends openId and type "1"; a TreeMap
                // keeps the parameters in key order.
                TreeMap<String, String> map = new TreeMap<>();
                map.put("openId", openId);
                map.put("type", "1");
                if (PassportApi.instance == null) {
                    PassportApi.instance = new PassportApi(null);
                }
                PassportApi api = PassportApi.instance;
                if (api != null) {
                    result = api.loginByThird(map);
                }
            } else {
                Log.i("login", "-----------");
                TreeMap<String, String> map = new TreeMap<>();
                map.put("type", "1");
                map.put("openId", openId);
                String appPackage = BuildConfig.APP_PACKAGE;
                map.put("package", appPackage);
                // The platform parameter comes from the CHANNEL meta-data entry in the app
                // manifest, read through the activity's context.
                String platform = ManifestUtils.getAppMetaData(activity, "CHANNEL");
                map.put("platform", platform);
                if (PassportApi.instance == null) {
                    PassportApi.instance = new PassportApi(null);
                }
                PassportApi api = PassportApi.instance;
                if (api != null) {
                    result = api.request(map, "passport.registerByThird");
                }
            }
        } catch (Exception e) {
            // A bad body, invalid JSON or a missing msg or data key lands here, so result stays
            // null.
            e.printStackTrace();
        }
        // Callers get null rather than an Observable whenever a step above failed.
        return result;
    }
}
