/*
 * Tests LoginVM directly, with no screen, against the loopback account server. The view model
 * comes from the app factory after the stored login is cleared. Its callbacks append strings to
 * the events list, and the helpers poll until the first event arrives. The tests cover SMS code
 * login, VIP state taken from the server, format and code refusals, and visitor login by device
 * id.
 */
package com.valrobex.androidscanner.moudle.login;

import static com.valrobex.androidscanner.testing.TextPictures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.valrobex.androidscanner.common.app.AppViewModelFactory;
import com.valrobex.androidscanner.common.app.MyApplication;
import com.valrobex.androidscanner.fromwjm.livedata.UserVipLiveData;
import com.valrobex.androidscanner.logic.utils.UserVipUtil;
import com.valrobex.androidscanner.moudle.login.module.LoginVM;
import loopback.AccountServer;
import loopback.LoopbackServers;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import me.goldze.mvvmhabit.utils.SPUtils;

@RunWith(RobolectricTestRunner.class)
public class LoginVMTest {
    /**
     * Callback outcomes in arrival order: "count <text>" for countdown ticks, "login" for success
     * and "fail <message>" for refusals.
     */
    private final List<String> events = new ArrayList<>();
    private LoginVM vm;

    @BeforeClass
    public static void servers() throws Exception {
        LoopbackServers.start();
    }

    @Before
    public void setUp() {
        SPUtils.getInstance("login").clear();
        vm = AppViewModelFactory.getInstance(MyApplication.getInstance()).create(LoginVM.class);
    }

    private void sendSms() throws InterruptedException {
        // The first callback is ignored, the second records countdown text, and the third records
        // a failure message. Each returns Unit.INSTANCE to satisfy the Kotlin function types.
        vm.sendSms(() -> Unit.INSTANCE, (text, done) -> {
            events.add("count " + text);
            return Unit.INSTANCE;
        }, msg -> {
            events.add("fail " + msg);
            return Unit.INSTANCE;
        });
        // Only the first event is awaited, so later countdown ticks may still arrive while the
        // test continues.
        waitFor(() -> !events.isEmpty());
    }

    private void loginByCode() throws InterruptedException {
        // The list is cleared first, so events.get(0) is the login result and not an earlier
        // countdown tick.
        events.clear();
        vm.loginByCode(() -> Unit.INSTANCE, () -> {
            events.add("login");
            return Unit.INSTANCE;
        }, msg -> {
            events.add("fail " + msg);
            return Unit.INSTANCE;
        });
        waitFor(() -> !events.isEmpty());
    }

    @Test
    public void codeFromTheSmsLogsInAndStoresTheAccount() throws Exception {
        vm.getUserPhoneNum().set("13800000001");
        sendSms();
        assertTrue(events.toString(), events.get(0).startsWith("count "));
        String code = AccountServer.lastSmsCode("13800000001");
        assertNotNull(code);

        vm.getUserCodeNum().set(code);
        loginByCode();
        assertEquals("login", events.get(0));
        assertTrue(UserVipUtil.INSTANCE.isLogin());
        // A new account from the server is not a VIP, and the live data must already read FALSE
        // after login.
        assertFalse(UserVipUtil.INSTANCE.isVip());
        assertEquals(Boolean.FALSE, UserVipLiveData.INSTANCE.getValue());
    }

    @Test
    public void vipOnTheServerIsVipInTheApp() throws Exception {
        // Granting the VIP before login makes the server's login answer carry the 2099 expiry.
        AccountServer.grantVip("13800000002", "2099-01-01 00:00:00");
        vm.getUserPhoneNum().set("13800000002");
        sendSms();
        vm.getUserCodeNum().set(AccountServer.lastSmsCode("13800000002"));
        loginByCode();
        assertEquals("login", events.get(0));
        assertTrue(UserVipUtil.INSTANCE.isVip());
        assertEquals(Boolean.TRUE, UserVipLiveData.INSTANCE.getValue());
    }

    @Test
    public void wrongOrMalformedInputIsRefused() throws Exception {
        // A seven-digit number must be refused with "手机号格式错误".
        vm.getUserPhoneNum().set("1380000");
        sendSms();
        assertEquals("fail 手机号格式错误", events.get(0));

        vm.getUserPhoneNum().set("13800000003");
        // A three-digit code must be refused with "验证码格式错误".
        vm.getUserCodeNum().set("123");
        loginByCode();
        assertEquals("fail 验证码格式错误", events.get(0));

        // Clearing is needed here because sendSms waits for a non-empty list and would otherwise
        // return at once.
        events.clear();
        sendSms();
        // This eight-digit code must be refused as a wrong code rather than as a format error, and
        // no account may be stored.
        vm.getUserCodeNum().set("00000000");
        loginByCode();
        assertEquals("fail 验证码错误", events.get(0));
        assertFalse(UserVipUtil.INSTANCE.isLogin());
    }

    @Test
    public void visitorLoginIsAskedToBindAPhone() throws Exception {
        // The device's id, which Android also answers from the System table.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // Visitor login uses the device id set above and must yield an account that is asked to
        // bind a phone.
        vm.loginByVisitor(() -> Unit.INSTANCE, () -> {
            events.add("login");
            return Unit.INSTANCE;
        }, msg -> {
            events.add("fail " + msg);
            return Unit.INSTANCE;
        });
        waitFor(() -> !events.isEmpty());
        assertEquals("login", events.get(0));
        assertTrue(UserVipUtil.INSTANCE.needShowBindPhone());
    }
}
