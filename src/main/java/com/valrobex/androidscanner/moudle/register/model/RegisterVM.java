/*
 * A view model that checks the phone number and asks UserData to have a code sent, posting every
 * outcome as a ResultInfo. The caller's Runnable is the only way onward, and it runs only on a
 * reply with ret 200.
 */
package com.valrobex.androidscanner.moudle.register.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.valrobex.androidscanner.common.entity.RegisterBean;
import com.valrobex.androidscanner.logic.data.repositor.AASDataRepository;
import com.valrobex.androidscanner.logic.utils.UserData;

import me.goldze.mvvmhabit.base.BaseViewModel;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Model of the register screen: asks the account server to send a code to the phone.
 */
public class RegisterVM extends BaseViewModel<AASDataRepository> {
    public final MutableLiveData<ResultInfo> result = new MutableLiveData<>();

    public RegisterVM(@NonNull Application application, AASDataRepository model) {
        super(application, model);
    }

    /** Runs onSent once the code is on its way; every outcome ends in result. */
    public void getCode(String phone, Runnable onSent) {
        // Only the length is checked: null, or fewer than 11 characters such as a 10-digit number,
        // is refused before any request.
        if (phone == null || phone.length() < 11) {
            result.setValue(new ResultInfo(false, "手机号格式错误"));
            return;
        }
        UserData.getInstance().getCode(phone, new Callback<RegisterBean>() {
            @Override
            public void onResponse(Call<RegisterBean> call, Response<RegisterBean> response) {
                RegisterBean body = response.body();
                if (body != null && body.getRet() == 200) {
                    // onSent runs before result is set, so the next screen is started before
                    // observers see the success message.
                    onSent.run();
                    result.setValue(new ResultInfo(true, "验证码已发送"));
                } else {
                    // A body with any other ret shows the server's msg; no body, or the network
                    // failure below, shows the generic failure text.
                    result.setValue(new ResultInfo(false, body == null ? "获取验证码失败" : body.getMsg()));
                }
            }

            @Override
            public void onFailure(Call<RegisterBean> call, Throwable t) {
                result.setValue(new ResultInfo(false, "获取验证码失败"));
            }
        });
    }
}
