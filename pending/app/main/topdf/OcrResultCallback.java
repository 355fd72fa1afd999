/*
 * Receives OCR results for one side of an identity card and writes them into that side's text box
 * in OrcActivity. Both paths hide the loading indicator first. Errors are posted to the UI thread
 * as an ErrorToastTask. The side string picks the layout: "front" formats name, gender, address
 * and ID number; any other value, including null, is treated as the back.
 */
package app.main.topdf;

import android.widget.EditText;

import com.ocr.sdk.client.OcrClient;
import com.ocr.sdk.client.error.ParseException;
import com.ocr.sdk.client.result.OcrField;
import com.ocr.sdk.client.result.OcrResult;
import com.sanren.androidsaomiaoyi.R;
import com.valrobex.androidscanner.moudle.main.OrcActivity;

import tools.android.util.helper.ToastUtil;

public final class OcrResultCallback implements OcrClient {
    public final OrcActivity activity;
    public final String side;

    public OcrResultCallback(OrcActivity orcActivity, String str) {
        this.activity = orcActivity;
        this.side = str;
    }

    @Override
    public final void onError(ParseException parseException) {
        this.activity.hideLoading();
        this.activity.runOnUiThread(new ErrorToastTask(parseException));
    }

    @Override
    public final void onResult(Object obj) {
        OcrResult ocrResult = (OcrResult) obj;
        this.activity.hideLoading();
        // The front counts as recognized only when a name was read; other fields may still be null
        // and then print as "null".
        if ("front".equals(this.side)) {
            if (ocrResult.name != null) {
                StringBuffer stringBuffer = new StringBuffer();
                OcrField ocrField = ocrResult.name;
                StringBuffer append = stringBuffer.append("姓名:" + ocrField).append("\n");
                OcrField ocrField2 = ocrResult.gender;
                StringBuffer append2 = append.append("性别:" + ocrField2).append("\n");
                OcrField ocrField3 = ocrResult.address;
                StringBuffer append3 = append2.append("地址:" + ocrField3).append("\n");
                OcrField ocrField4 = ocrResult.idNumber;
                ((EditText) this.activity.findViewCached(R.id.mOrcContentFront)).setText(append3.append("身份证号:" + ocrField4).append("\n").toString() + "");
                // Set only after a successful front read, so a failed read leaves it as it was.
                this.activity.frontRecognized = true;
                return;
            }
            ToastUtil.show("无法识别");
        } else if (ocrResult.validStart != null) {
            StringBuffer stringBuffer2 = new StringBuffer();
            OcrField ocrField5 = ocrResult.issueAuthority;
            ((EditText) this.activity.findViewCached(R.id.mOrcContentVerso)).setText(stringBuffer2.append("发证机关:" + ocrField5).append("\n").append("有效日期:" + ocrResult.validStart + "-" + ocrResult.validEnd).append("\n").toString() + "");
        } else {
            ToastUtil.show("无法识别");
        }
    }
}
