/*
 * Robolectric tests of the phone-binding screen against the loopback account server. Before each
 * test a visitor account (type 3, empty expiry) is stored and the screen is built. The first test
 * binds a phone through the SMS code flow and checks that the visitor state and the VIP flag
 * change. The second test checks the order of the refusals when the agreement is missing or nobody
 * is signed in.
 */
package com.valrobex.androidscanner.moudle.bind_phone;

import static com.valrobex.androidscanner.testing.TextPictures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.logic.utils.UserVipUtil;
import com.valrobex.base.constant.MConstant;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import loopback.AccountServer;
import loopback.LoopbackServers;
import me.goldze.mvvmhabit.utils.SPUtils;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {
    private BindPhoneActivity activity;

    @BeforeClass
    public static void servers() throws Exception {
        LoopbackServers.start();
    }

    @Before
    public void setUp() {
        // The stored visitor account exists before the activity is built, so every test starts
        // signed in as a visitor.
        SPUtils.getInstance("login").put("loginBean",
                "{\"ret\":200,\"msg\":\"OK\",\"data\":{\"id\":\"v42\",\"type\":3,\"vipexpiretime\":\"\"}}");
        activity = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
    }

    /**
     * Idling the main looper after the click runs the posted work, so a toast or state change is
     * in place before the next assertion.
     */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void visitorBindsThePhoneWithTheSmsCodeAndTakesItsVip() throws Exception {
        // The VIP expiry is granted on the server first, so the bind response carries a VIP
        // account.
        AccountServer.grantVip("13700000001", "2099-01-01 00:00:00");
        assertTrue(UserVipUtil.INSTANCE.needShowBindPhone());
        ((EditText) activity.findViewById(R.id.bind_phone_et)).setText("13700000001");
        tap(R.id.rl_verify);
        // The SMS request is asynchronous, so the test polls until the loopback server has
        // recorded a code for this number.
        waitFor(() -> AccountServer.lastSmsCode("13700000001") != null);
        ((EditText) activity.findViewById(R.id.bind_code_et)).setText(AccountServer.lastSmsCode("13700000001"));
        // The agreement has to be ticked before login_btn, otherwise binding stops with a toast,
        // as the second test shows.
        tap(R.id.iv_agree);
        tap(R.id.login_btn);
        waitFor(activity::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertFalse(UserVipUtil.INSTANCE.needShowBindPhone());
        assertTrue(MConstant.isVipUser);
    }

    @Test
    public void bindingNeedsTheAgreementAndASignedInAccount() {
        // The first tap has no agreement and gets "请先勾选下方按钮". After ticking, the stored login is
        // cleared, so the next tap gets "未登录" and the screen stays open.
        tap(R.id.login_btn);
        assertEquals("请先勾选下方按钮", ShadowToast.getTextOfLatestToast());
        tap(R.id.iv_agree);
        SPUtils.getInstance("login").clear();
        tap(R.id.login_btn);
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
