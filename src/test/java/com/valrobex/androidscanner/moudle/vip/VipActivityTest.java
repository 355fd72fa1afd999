/*
 * Drives the VIP purchase screen and the VIP gate. Picking a plan row and tapping open shows a
 * confirm dialog whose Alipay and WeChat buttons each answer with a toast. An Alipay tap with no
 * signed-in user sends the user to login, a paid order refreshes the VIP state and closes the
 * screen, and the dialog's links open web pages. Signing in is simulated by writing a login bean
 * into the "login" preferences and then calling UserVipLiveData.setVipInfo. PayTask.setPaid picks
 * the Alipay outcome, and AccountServer.grantVip sets the account the loopback server reports.
 */
package com.valrobex.androidscanner.moudle.vip;

import static com.valrobex.androidscanner.testing.TextPictures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.example.module_base.WebViewActivity;
import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.fromwjm.livedata.UserVipLiveData;
import com.valrobex.androidscanner.logic.utils.UserVipUtil;
import com.valrobex.androidscanner.moudle.login.LoginActivity;
import com.valrobex.base.constant.MConstant;
import com.valrobex.base.util.TryUseFunctionUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import loopback.AccountServer;
import loopback.LoopbackServers;
import me.goldze.mvvmhabit.utils.SPUtils;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        LoopbackServers.start();
    }

    @After
    public void unpaid() {
        // The paid flag is set through a static call, so it is cleared after every test; otherwise
        // a paid outcome would carry into the next test.
        PayTask.setPaid(false);
    }

    /**
     * Stores a bean whose id is "m" followed by the mobile and whose VIP expiry is empty, then
     * reloads the VIP info. For example, signIn("13700000001") gives id "m13700000001", a
     * signed-in user who is not VIP, as the first test asserts.
     */
    private static void signIn(String mobile) {
        SPUtils.getInstance("login").put("loginBean",
                "{\"ret\":200,\"msg\":\"OK\",\"data\":{\"id\":\"m" + mobile + "\",\"type\":1,\"vipexpiretime\":\"\"}}");
        UserVipLiveData.INSTANCE.setVipInfo();
    }

    /**
     * Taps the laid-out row at the given child index, then the open button, and returns the latest
     * dialog as the confirm dialog. Index 0, 1 and 2 give the monthly, quarterly and yearly plans
     * asserted in the first test.
     */
    private static Dialog confirm(VipActivity activity, int plan) {
        RecyclerView plans = activity.findViewById(R.id.vip_rv);
        plans.getChildAt(plan).performClick();
        activity.findViewById(R.id.vip_open_tv).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The toast record is reset first so that a toast from an earlier tap can't be returned. If no
     * toast appears within waitFor's 20 seconds, the result is null.
     */
    private static String toastAfterTap(View view) throws Exception {
        ShadowToast.reset();
        view.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachPlanAndMethodGetsTheUnpaidAnswer() throws Exception {
        // Clearing the login preferences leaves no user signed in.
        SPUtils.getInstance("login").clear();
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        Dialog dialog = confirm(activity, 0);
        dialog.findViewById(R.id.confirm_alipay_tv).performClick();
        // Runs the posted work so that the toast and the started activity are recorded before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        signIn("13700000001");
        // For each of the three plans: the plan label with its price, the cancelled answer from
        // the unpaid Alipay, and the missing-client answer from WeChat.
        for (int plan = 0; plan < 3; plan++) {
            dialog = confirm(activity, plan);
            assertEquals(new String[]{"月度会员  ¥18.00", "季度会员  ¥45.00", "年度会员  ¥128.00"}[plan],
                    ((TextView) dialog.findViewById(R.id.confirm_plan_tv)).getText().toString());
            assertEquals("支付取消", toastAfterTap(dialog.findViewById(R.id.confirm_alipay_tv)));
            assertEquals("您的设备未安装微信客户端", toastAfterTap(dialog.findViewById(R.id.confirm_wechat_tv)));
        }
        // Unpaid attempts leave the screen open and the user without VIP.
        assertFalse(activity.isFinishing());
        assertFalse(UserVipUtil.INSTANCE.isVip());
    }

    @Test
    public void aPaidOrderRefreshesTheVipStateAndCloses() throws Exception {
        signIn("13700000002");
        // The server grants VIP before the payment, so the state refresh that follows a success
        // finds it.
        AccountServer.grantVip("13700000002", "2099-01-01 00:00:00");
        PayTask.setPaid(true);
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        // Plan 2 is the yearly plan.
        assertEquals("支付成功", toastAfterTap(confirm(activity, 2).findViewById(R.id.confirm_alipay_tv)));
        assertTrue(activity.isFinishing());
        // The refresh runs in the background, so isVip is polled rather than read once.
        waitFor(UserVipUtil.INSTANCE::isVip);
        assertTrue(MConstant.isVipUser);
    }

    @Test
    public void paymentLinksOpenTheirPages() {
        signIn("13700000003");
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        Dialog dialog = confirm(activity, 0);
        int[] links = {R.id.confirm_agreement_tv, R.id.confirm_privacy_tv};
        String[] titles = {"会员服务协议", "隐私政策"};
        for (int i = 0; i < links.length; i++) {
            TextView link = dialog.findViewById(links[i]);
            ((Spanned) link.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(link);
            Intent page = shadowOf(activity).getNextStartedActivity();
            Activity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
            assertEquals(titles[i], ((TextView) web.findViewById(R.id.web_title)).getText().toString());
        }
    }

    @Test
    public void theGatePromptsANonVipAndLeadsToTheBuyScreen() {
        SPUtils.getInstance("login").clear();
        UserVipLiveData.INSTANCE.setVipInfo();
        // A plain WebViewActivity serves only as the host activity for the gate call.
        Activity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertFalse(TryUseFunctionUtils.isVip(activity));
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The prompt's buy button must start VipActivity with LOW_VIP_CLOSE_PAY set to true.
        prompt.findViewById(R.id.bug_vip_tv).performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), buy.getComponent().getClassName());
        assertTrue(buy.getBooleanExtra("LOW_VIP_CLOSE_PAY", false));

        signIn("13700000004");
        AccountServer.grantVip("13700000004", "2099-01-01 00:00:00");
        // The bean is rewritten with a future expiry, so the locally stored VIP info also reads as
        // VIP once it is reloaded.
        SPUtils.getInstance("login").put("loginBean",
                "{\"ret\":200,\"msg\":\"OK\",\"data\":{\"id\":\"m13700000004\",\"type\":1,\"vipexpiretime\":\"2099-01-01 00:00:00\"}}");
        UserVipLiveData.INSTANCE.setVipInfo();
        // With the dialog record cleared, a null latest dialog shows that the VIP path showed no
        // prompt.
        ShadowDialog.reset();
        assertTrue(TryUseFunctionUtils.isVip(activity));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
