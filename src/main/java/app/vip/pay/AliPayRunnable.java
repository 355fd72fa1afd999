/*
 * Runs an Alipay payment from the order string the server returned, then acts on the result. The
 * response body is read once and parsed into AliPayDataBean. Its data string goes to the Alipay
 * SDK's payV2 together with the host activity. payV2 blocks until the user finishes, which is why
 * the outcome is posted back with runOnUiThread. There, the result status chooses between the
 * success callback and an error toast.
 */
package app.vip.pay;

import android.widget.Toast;

import http.PayResponseBody;

import com.alipay.sdk.app.PayTask;
import com.valrobex.androidscanner.moudle.vip.VipActivity;
import com.valrobex.androidscanner.moudle.vip.VipActivity.PayHost;
import com.valrobex.androidscanner.moudle.vip.bean.AliPayDataBean;
import com.valrobex.androidscanner.moudle.vip.bean.PayResult;

import com.example.module_base.utils.GsonUtils;
import com.example.module_base.utils.ToastUtil;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

// 发起支付宝支付的任务类
public class AliPayRunnable implements Runnable {

    public final PayResponseBody response;
    public final PayHost host;

    // 构造方法：接收支付请求的结果和主机Activity
    public AliPayRunnable(PayHost host, PayResponseBody response) {
        this.host = host;
        this.response = response;
    }

    @Override
    public void run() {
        String body = null;
        // An I/O failure while reading the body is rethrown unchecked, which ends this run with no
        // payment and no toast.
        try {
            body = response.body.string();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        AliPayDataBean aliPayDataBean = GsonUtils.parseObject(body, AliPayDataBean.class);
        final String aliPayData = aliPayDataBean.getData().getStr();
        //新建任务
        PayTask alipay = new PayTask(host.activity);
        //获取支付结果
        Map<String, String> result = alipay.payV2(aliPayData, true);
        final PayResult payResult = new PayResult(result);


        // 在主UI线程中展示支付结果或提示框
        host.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String tip = "";
                String resultStatus = payResult.getResultStatus();
                // requireNonNull throws on the UI thread if the result carries no status.
                switch (Objects.requireNonNull(resultStatus)) {
                    // "9000" is the only code treated as success. It is also the only case that
                    // leaves tip empty, so no toast follows it.
                    case "9000":
                        VipActivity.onPaySuccess(host.activity);
                        break;
                    case "4000":
                        tip = "系统异常";
                        break;
                    case "6001":
                        tip = "支付取消";
                        break;
                    case "6002":
                        tip = "网络连接出错。";
                        break;
                    // Any status code not listed above gets the generic error message.
                    default:
                        tip = "支付出错";
                        break;
                }
                if (!tip.isEmpty()) {
                    ToastUtil.show(tip,Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
