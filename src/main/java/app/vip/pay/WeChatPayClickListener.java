/*
 * Handles a tap on the WeChat Pay button with the same gate as the Alipay listener. It logs an
 * analytics event and reads the stored login record. On the "_vivo" channel, a type-3 login is
 * sent to phone binding instead of paying. Otherwise the host activity's pay is called with "WX".
 * Only the event name and the payment code differ from the Alipay flow.
 */
package app.vip.pay;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.valrobex.androidscanner.common.entity.LoginBean;
import com.valrobex.androidscanner.moudle.bind_phone.BindPhoneActivity;
import com.valrobex.androidscanner.moudle.vip.VipActivity;
import com.umeng.analytics.MobclickAgent;

import com.example.module_base.utils.GsonUtils;
import com.example.module_base.utils.ToastUtil;
import com.valrobex.androidscanner.fromwjm.util.MyConstants;
import com.valrobex.base.NewBaseApplication;

import me.goldze.mvvmhabit.utils.SPUtils;

public final class WeChatPayClickListener implements View.OnClickListener {  // 微信支付点击事件监听器

    public final VipActivity activity;

    public WeChatPayClickListener(VipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 上报埋点事件
        MobclickAgent.onEvent(NewBaseApplication.getContext(), "60005_wechat_pay");

        // Stays false when the record is absent or fails to parse, since the catch only logs, so
        // such errors never block payment.
        boolean isPhoneLogin = false;
        try {
            String loginInfo = SPUtils.getInstance("login").getString("loginBean", "");
            LoginBean loginBean = GsonUtils.parseObject(loginInfo, LoginBean.class);

            if (loginBean != null &&
                    loginBean.getData().getType() == 3) {
                isPhoneLogin = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A type-3 login on another channel, or any other login type on "_vivo", goes straight to
        // payment.
        if (isPhoneLogin && MyConstants.INSTANCE.getChannel().equals("_vivo")) {   // 微信支付前的渠道判断
            ToastUtil.show("请先绑定手机后支付", Toast.LENGTH_SHORT);
            activity.startActivity(new Intent(activity, BindPhoneActivity.class));
        } else {
            activity.pay("WX");
        }


    }

}
