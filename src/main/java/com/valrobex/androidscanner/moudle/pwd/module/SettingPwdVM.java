/*
 * A view model that first checks the two password entries locally. It then sends the phone, the
 * code and the password processed by MD5Util.crypt to the account server through UserData,
 * choosing reset or registration by type. Every outcome, local or remote, ends as exactly one
 * ResultInfo in result.
 */
package com.valrobex.androidscanner.moudle.pwd.module;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.valrobex.androidscanner.common.entity.RegisterBean;
import com.valrobex.androidscanner.logic.data.repositor.AASDataRepository;
import com.valrobex.androidscanner.logic.utils.MD5Util;
import com.valrobex.androidscanner.logic.utils.UserData;
import com.valrobex.androidscanner.moudle.register.model.ResultInfo;

import java.util.Map;
import java.util.TreeMap;

import me.goldze.mvvmhabit.base.BaseViewModel;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Model of the set-password screen: registers the phone with the password ("add_user") or sets a
 * new one ("find_pwd"), with the code the SMS screen checked.
 */
public class SettingPwdVM extends BaseViewModel<AASDataRepository> {
    public final MutableLiveData<ResultInfo> result = new MutableLiveData<>();

    public SettingPwdVM(@NonNull Application application, AASDataRepository model) {
        super(application, model);
    }

    public void submit(String phone, String code, String type, String pwd, String again) {
        // Local checks post a ResultInfo with shouldFinish false, so the screen stays open and no
        // request is made.
        if (pwd.isEmpty() || again.isEmpty()) {
            result.setValue(new ResultInfo(false, "密码不能为空"));
            return;
        }
        if (!pwd.equals(again)) {
            result.setValue(new ResultInfo(false, "两次密码不一致"));
            return;
        }
        // A TreeMap keeps the keys in sorted order (code, mobile, password) whenever the map is
        // iterated.
        Map<String, String> map = new TreeMap<>();
        map.put("mobile", phone);
        map.put("code", code);
        map.put("password", MD5Util.crypt(pwd));
        Callback<RegisterBean> callback = new Callback<RegisterBean>() {
            @Override
            public void onResponse(Call<RegisterBean> call, Response<RegisterBean> response) {
                RegisterBean body = response.body();
                // Success needs both a body and ret 200. A body with any other ret shows the
                // server's msg, and no body shows the generic failure text.
                boolean ok = body != null && body.getRet() == 200;
                result.setValue(new ResultInfo(ok, ok ? "设置成功，请登录" : body == null ? "设置失败" : body.getMsg()));
            }

            @Override
            public void onFailure(Call<RegisterBean> call, Throwable t) {
                result.setValue(new ResultInfo(false, "设置失败"));
            }
        };
        // Only the exact string find_pwd takes the reset call; add_user, null or anything else
        // registers.
        if ("find_pwd".equals(type)) {
            UserData.getInstance().doSettingPwd(map, callback);
        } else {
            UserData.getInstance().doRegister(map, callback);
        }
    }
}
