/*
 * Robolectric tests of the sign-in screens against the loopback account server. They cover SMS
 * code login with its countdown and agreement check, and the register and password-reset chains.
 * Both chains go from RegisterActivity to SmsActivity to SettingPwdActivity, and next() carries
 * each step by rebuilding the activity from the intent that the previous one started. The tests
 * also check a wrong SMS code. Codes are read back from AccountServer, and stored passwords are
 * compared with MD5Util.crypt of the typed text.
 */
package com.valrobex.androidscanner.moudle.login;

import static com.valrobex.androidscanner.testing.TextPictures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.logic.utils.MD5Util;
import com.valrobex.androidscanner.logic.utils.UserVipUtil;
import com.valrobex.androidscanner.moudle.pwd.SettingPwdActivity;
import com.valrobex.androidscanner.moudle.register.RegisterActivity;
import com.valrobex.androidscanner.moudle.sms.module.SmsActivity;
import loopback.AccountServer;
import loopback.LoopbackServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import me.goldze.mvvmhabit.utils.SPUtils;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        LoopbackServers.start();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The next intent recorded by the Robolectric shadow of the source activity must target the
     * given class. The activity is then built from that same intent, so extras such as the phone
     * number travel with it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    @Test
    public void smsCodeLoginNeedsTheAgreementThenClosesTheScreen() throws Exception {
        // Clearing the stored login makes the later isLogin checks show whether this login stored
        // the account.
        SPUtils.getInstance("login").clear();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.login_user_et, "13900000001");
        activity.findViewById(R.id.rl_verify).performClick();
        TextView countdown = activity.findViewById(R.id.login_get_verification_code);
        waitFor(() -> AccountServer.lastSmsCode("13900000001") != null);
        // Advancing the main looper's clock by 61 seconds lets the countdown run out, so the label
        // must return to "重新获取" and be enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", countdown.getText().toString());
        assertTrue(countdown.isEnabled());

        type(activity, R.id.login_pwd_et, AccountServer.lastSmsCode("13900000001"));
        // The agreement is not yet ticked, so the login only toasts and no account is stored.
        activity.findViewById(R.id.login_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请勾选下方按钮", ShadowToast.getTextOfLatestToast());
        assertFalse(UserVipUtil.INSTANCE.isLogin());

        activity.findViewById(R.id.iv_agree).performClick();
        activity.findViewById(R.id.login_btn).performClick();
        // After the agreement is ticked, the login goes to the server, and the test waits until
        // the screen closes itself.
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertTrue(UserVipUtil.INSTANCE.isLogin());
    }

    @Test
    public void registeringThenResettingThePasswordGoFromPhoneToCodeToPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The agreement is ticked before opening the register screen, which is reached through
        // login_register and titled "注册账号".
        login.findViewById(R.id.iv_agree).performClick();
        login.findViewById(R.id.login_register).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        assertEquals("注册账号", ((TextView) register.findViewById(R.id.register_title)).getText().toString());

        type(register, R.id.register_phone, "13900000002");
        register.findViewById(R.id.register_next).performClick();
        // The register screen finishes itself after sending the code, so waiting for that
        // guarantees the SmsActivity intent has been started.
        waitFor(register::isFinishing);
        SmsActivity sms = next(register, SmsActivity.class);
        // The phone number typed on the previous screen must arrive on the code screen.
        assertEquals("13900000002", ((TextView) sms.findViewById(R.id.sms_phone)).getText().toString());

        type(sms, R.id.sms_code, AccountServer.lastSmsCode("13900000002"));
        sms.findViewById(R.id.sms_next).performClick();
        waitFor(sms::isFinishing);
        SettingPwdActivity setting = next(sms, SettingPwdActivity.class);

        type(setting, R.id.setting_pwd, "secret1");
        type(setting, R.id.setting_pwd_again, "secret2");
        // Different entries ("secret1" and "secret2") must be refused with a toast before anything
        // is sent.
        setting.findViewById(R.id.setting_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        type(setting, R.id.setting_pwd_again, "secret1");
        setting.findViewById(R.id.setting_sure).performClick();
        waitFor(setting::isFinishing);
        // The server must hold MD5Util.crypt of the chosen password, not the plain text.
        assertEquals(MD5Util.crypt("secret1"), AccountServer.password("13900000002"));

        // login_find opens the same RegisterActivity for a reset. It runs through the same phone,
        // code and password steps, and the new password must replace "secret1".
        login.findViewById(R.id.login_find).performClick();
        RegisterActivity find = next(login, RegisterActivity.class);
        type(find, R.id.register_phone, "13900000002");
        find.findViewById(R.id.register_next).performClick();
        waitFor(find::isFinishing);
        sms = next(find, SmsActivity.class);
        type(sms, R.id.sms_code, AccountServer.lastSmsCode("13900000002"));
        sms.findViewById(R.id.sms_next).performClick();
        waitFor(sms::isFinishing);
        setting = next(sms, SettingPwdActivity.class);
        type(setting, R.id.setting_pwd, "secret3");
        type(setting, R.id.setting_pwd_again, "secret3");
        setting.findViewById(R.id.setting_sure).performClick();
        waitFor(setting::isFinishing);
        assertEquals(MD5Util.crypt("secret3"), AccountServer.password("13900000002"));
    }

    @Test
    public void aWrongSmsCodeStaysOnTheCodeScreen() throws Exception {
        // The "add_find_key" extra set to "find_pwd" opens the register screen directly in reset
        // mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("add_find_key", "find_pwd");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(register, R.id.register_phone, "13900000003");
        register.findViewById(R.id.register_next).performClick();
        waitFor(register::isFinishing);
        SmsActivity sms = next(register, SmsActivity.class);
        // The chosen code always differs from the one sent: "111111" when the sent code is
        // "000000", and "000000" otherwise.
        type(sms, R.id.sms_code, "000000".equals(AccountServer.lastSmsCode("13900000003")) ? "111111" : "000000");
        sms.findViewById(R.id.sms_next).performClick();
        // The code check is asynchronous, so the test waits for the error toast, and the screen
        // must not close.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(sms.isFinishing());
    }
}
