/*
 * Screen for entering an SMS verification code for the phone number passed in the launching
 * intent. Once the code view holds at least five characters, the code is kept and the next button
 * becomes active. Tapping the button sends the phone and code to the server through UserData. An
 * OK reply opens SettingPwdActivity with the phone, the code and the add_find_key extra, then
 * closes this screen. EventBus registration lasts from onStart to onDestroy.
 */
package com.valrobex.androidscanner.moudle.sms.module;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.common.app.AppViewModelFactory;
import com.valrobex.androidscanner.common.entity.RegisterBean;
import com.valrobex.androidscanner.common.message.CodeMessage;
import com.valrobex.androidscanner.databinding.ActivitySmsBinding;
import com.valrobex.androidscanner.fromwjm.widget.VerifyCodeView;
import com.valrobex.androidscanner.logic.utils.UserData;
import com.valrobex.androidscanner.moudle.pwd.SettingPwdActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.TreeMap;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmsActivity extends BaseActivity<ActivitySmsBinding, SmsVM> implements View.OnClickListener {

    /**
     * Set only once the code view reaches five characters; sent to the server and forwarded to the
     * next screen.
     */
    private String code;
    /**
     * Read in initData and passed unchanged to SettingPwdActivity under the same extra key.
     */
    private String type;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_sms;
    }

    @Override
    public int initVariableId() {
        return 4;
    }

    @Override
    public SmsVM initViewModel() {
        AppViewModelFactory factory = AppViewModelFactory.getInstance(getApplication());
        return ViewModelProviders.of(this, factory).get(SmsVM.class);
    }

    @Override
    public void initData() {
        super.initData();
        type = getIntent().getStringExtra("add_find_key");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen returns to the foreground, and EventBus throws on
        // registering the same subscriber twice, so this check keeps repeat starts harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initEvent() {
        binding.smsCode.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // Shorter content leaves the button inactive; for example a four-digit entry is
                // ignored while a six-digit one is stored.
                if (binding.smsCode.getEditContent().length() >= 5) {
                    code = binding.smsCode.getEditContent();
                    Log.d(TAG, "onReceiveMsg: " + code);
                    binding.smsNext.setBackground(getDrawable(R.drawable.shape_corner_green));
                    // Setting a click listener also makes the view clickable again, undoing the
                    // setClickable(false) from initViewObservable.
                    binding.smsNext.setOnClickListener(SmsActivity.this);
                }
            }

            @Override
            public void invalidContent() {

            }
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        binding.smsNext.setClickable(false);
        String phone = getIntent().getStringExtra("phone");
        binding.smsPhone.setText(phone);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1, sticky = true)
    public void onReceiveMsg(CodeMessage message) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.sms_next == id) {
            requestRegister();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void requestRegister() {
        binding.smsWait.setVisibility(View.VISIBLE);

        // TreeMap orders entries by key, so key comes before mobile when the map is iterated.
        Map<String, String> options = new TreeMap<>();
        options.put("mobile", getIntent().getStringExtra("phone"));
        options.put("key", code);

        UserData.getInstance().doCheckCode(options, new Callback<RegisterBean>() {
            @Override
            public void onResponse(Call<RegisterBean> call, Response<RegisterBean> response) {
                RegisterBean registerBean = response.body();
                // A reply with no parsable body is treated the same as a network failure.
                if (registerBean == null) {
                    binding.smsWait.setVisibility(View.INVISIBLE);
                    ToastUtils.showShort("校验验证码出错");
                    return;
                }
                Log.i("result", registerBean.toString());
                binding.smsWait.setVisibility(View.INVISIBLE);
                String msg = registerBean.getMsg();
                // Any message other than these two only hides the progress indicator and leaves
                // the user on this screen.
                if ("OK".equals(msg)) {
                    Intent intent = new Intent(SmsActivity.this, SettingPwdActivity.class);
                    intent.putExtra("phone", getIntent().getStringExtra("phone"));
                    intent.putExtra("code", code);
                    intent.putExtra("add_find_key", type);
                    startActivity(intent);
                    // Finishing removes this screen, so going back from password setup skips it.
                    finish();
                } else if ("验证码错误".equals(msg)) {
                    ToastUtils.showShort("验证码错误");
                }
            }

            @Override
            public void onFailure(Call<RegisterBean> call, Throwable throwable) {
                Log.d(TAG, "onFailure: " + throwable.toString());
                binding.smsWait.setVisibility(View.INVISIBLE);
                ToastUtils.showShort("校验验证码出错");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
