package app.vip.pay;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.valrobex.androidscanner.common.entity.LoginBean;
import com.valrobex.androidscanner.moudle.bind_phone.BindPhoneActivity;
import com.valrobex.androidscanner.moudle.vip.VipActivity;
import com.umeng.analytics.MobclickAgent;

import common.lib.base.utils.SharedPreferencesUtils;
import common.lib.base.utils.ToastUtil;

import app.json.parser.GsonParser;
import app.scanner.module.common.channel.AppChannel;
import app.scanner.base.AppContext;

import kotlin.jvm.internal.Intrinsics;

public final class AliPayClickListener implements View.OnClickListener { // 阿里支付点击事件监听器

    public final VipActivity activity;

    public AliPayClickListener(VipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 上报埋点事件
        Intrinsics.checkNotNullParameter("60009_alipay", "s");
        Intrinsics.stringPlus("发送埋点：", "60009_alipay");
        MobclickAgent.onEvent(AppContext.context, "60009_alipay");

        boolean isPhoneLogin = false;
        try {
            String loginInfo = SharedPreferencesUtils.getPrefs("login").sharedPreferences
                    .getString("loginBean", "");
            LoginBean loginBean = new GsonParser().fromJson(loginInfo, LoginBean.class);

            if (loginBean != null &&
                    loginBean.data.getType() == 3) {
                isPhoneLogin = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isPhoneLogin && AppChannel.getChannel().equals("_vivo")) {
            ToastUtil.show("请先绑定手机后支付", Toast.LENGTH_SHORT);
            activity.startActivity(new Intent(activity, BindPhoneActivity.class));
        } else {
            activity.pay("ALI");
        }
    }

}
