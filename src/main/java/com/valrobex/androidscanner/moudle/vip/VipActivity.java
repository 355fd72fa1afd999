/*
 * A screen that lists VIP plans from VipViewModule, tracks the chosen plan, and pays for it by
 * WeChat or Alipay. The chosen plan arrives two ways. The view model's live event sets selected,
 * which the confirm dialog and pay use. An EventBus VipMessage sets selectedPos, which only drives
 * the highlighted row. pay checks sign-in and WeChat, orders the plan through UserData, then hands
 * the order to Alipay on a new thread or to WeChat as a PayReq.
 */
package com.valrobex.androidscanner.moudle.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.module_base.utils.GsonUtils;
import com.example.module_base.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.common.app.AppViewModelFactory;
import com.valrobex.androidscanner.common.entity.LoginBean;
import com.valrobex.androidscanner.common.entity.VipBean;
import com.valrobex.androidscanner.common.message.VipMessage;
import com.valrobex.androidscanner.databinding.ActivityVipBinding;
import com.valrobex.androidscanner.logic.utils.UserData;
import com.valrobex.androidscanner.moudle.login.LoginActivity;
import com.valrobex.androidscanner.moudle.vip.dialog.ConfirmPaymentDialog;
import com.valrobex.androidscanner.moudle.vip.module.VipItemViewModule;
import com.valrobex.androidscanner.moudle.vip.module.VipViewModule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import app.vip.pay.AliPayRunnable;
import app.vip.pay.VipItemClickListener;
import http.PayResponseBody;
import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.utils.SPUtils;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The buy-VIP screen: the plans, then payment by WeChat or Alipay through the confirm dialog.
 */
public class VipActivity extends BaseActivity<ActivityVipBinding, VipViewModule> {
    /**
     * Used to create the WeChat API object on each pay call.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private BaseQuickAdapter<VipItemViewModule, BaseViewHolder> adapter;
    private VipBean selected;
    /**
     * The row position compared with each item's pos when rows are drawn; it starts at 0.
     */
    private int selectedPos;

    /** What the Alipay task runs against. */
    public static class PayHost {
        public final VipActivity activity;

        public PayHost(VipActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_vip;
    }

    @Override
    public int initVariableId() {
        return 4;
    }

    @Override
    public VipViewModule initViewModel() {
        AppViewModelFactory factory = AppViewModelFactory.getInstance(getApplication());
        return ViewModelProviders.of(this, factory).get(VipViewModule.class);
    }

    @Override
    public void initView() {
        adapter = new BaseQuickAdapter<VipItemViewModule, BaseViewHolder>(R.layout.item_vip, viewModel.items) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, VipItemViewModule item) {
                holder.setText(R.id.vip_name_tv, item.event.get().getName())
                        .setText(R.id.vip_price_tv, "¥" + item.event.get().getPrice());
                // A row is marked selected only when its plan's pos equals selectedPos, so one
                // redraw moves the highlight.
                holder.itemView.setSelected(item.event.get().getPos() == selectedPos);
            }
        };
        adapter.setOnItemClickListener(new VipItemClickListener(this));
        binding.vipRv.setLayoutManager(new LinearLayoutManager(this));
        binding.vipRv.setAdapter(adapter);
    }

    @Override
    public void initViewObservable() {
        // Registered here and unregistered in onDestroy; EventBus keeps a reference to registered
        // subscribers, so the two calls must stay paired.
        EventBus.getDefault().register(this);
        viewModel.onVipMenuSingleLiveEvent.observe(this, bean -> selected = bean);
        // Runs the first plan's command so that a plan is chosen when the screen opens; this needs
        // items to hold at least one plan.
        selectItem(0);
    }

    @Override
    protected void initEvent() {
        binding.vipBack.setOnClickListener(v -> finish());
        binding.vipOpenTv.setOnClickListener(v -> new ConfirmPaymentDialog(this, selected).show());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onVipMessage(VipMessage message) {
        selectedPos = message.getPos();
        // The whole list is redrawn because both the old and the new highlighted rows change.
        adapter.notifyDataSetChanged();
    }

    public void selectItem(int i) {
        viewModel.items.get(i).targetSelfVipCommand.execute();
    }

    /** Orders the chosen plan from the account server and pays it with "ALI" or "WX". */
    public void pay(String payType) {
        LoginBean login = login();
        if (login == null) {
            ToastUtil.show("请先登录", Toast.LENGTH_SHORT);
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // Created before the order so the install check can stop a WX payment without contacting
        // the server; ALI payments skip the check.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        if ("WX".equals(payType) && !wxApi.isWXAppInstalled()) {
            ToastUtil.show("您的设备未安装微信客户端", Toast.LENGTH_SHORT);
            return;
        }
        UserData.getInstance().createOrder(login.getData().getId(), selected.getGoodsId(), payType, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A null body, as Retrofit gives for a non-2xx reply, ends with the payment error
                // toast.
                if (response.body() == null) {
                    ToastUtil.show("支付出错", Toast.LENGTH_SHORT);
                } else if ("ALI".equals(payType)) {
                    // Retrofit calls back on the main thread on Android, so the Alipay work goes
                    // to a new thread, while the WeChat request is built right here.
                    new Thread(new AliPayRunnable(new PayHost(VipActivity.this), new PayResponseBody(response.body()))).start();
                } else {
                    try {
                        // The body is read once into a string. The data object must carry every
                        // WeChat field below, and any missing key or bad JSON falls through to the
                        // catch.
                        JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
                        PayReq req = new PayReq();
                        req.appId = data.getString("appid");
                        req.partnerId = data.getString("partnerid");
                        req.prepayId = data.getString("prepayid");
                        req.nonceStr = data.getString("noncestr");
                        req.timeStamp = data.getString("timestamp");
                        req.packageValue = data.getString("package");
                        req.sign = data.getString("sign");
                        wxApi.sendReq(req);
                    } catch (Exception e) {
                        ToastUtil.show("支付出错", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only shows a toast and leaves no order behind.
                ToastUtil.show("连接服务器失败", Toast.LENGTH_SHORT);
            }
        });
    }

    /** The signed-in account, or null. */
    private static LoginBean login() {
        // Read from the login preferences on every call, so a sign-in made after the screen opened
        // is seen on the next pay.
        return GsonUtils.parseObject(SPUtils.getInstance("login").getString("loginBean"), LoginBean.class);
    }

    /** After a paid order: the account's VIP state comes fresh from the server, and the screen closes. */
    public static void onPaySuccess(Activity activity) {
        ToastUtil.show("支付成功", Toast.LENGTH_SHORT);
        LoginBean login = login();
        // Null callbacks are passed, so nothing here waits for the refreshed user info before the
        // activity finishes.
        UserData.getInstance().getUserInfo(login.getData().getId(), null, null, null);
        activity.finish();
    }
}
