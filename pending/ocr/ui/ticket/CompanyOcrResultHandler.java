/*
 * Turns one recognition response into the company ticket result screen. A non-empty response
 * closes the dialog, is passed to SelectionUtil.saveRecord, and swaps the scan layout for the
 * result layout. It then fills eleven text views from the response's words_result part through the
 * activity's field lookup, rebuilds their text into the activity's plain-text result, and tells
 * the view model to show it. An empty response instead posts an UnrecognizedTask to the UI thread.
 */
package ocr.ui.ticket;

import android.view.View;

import com.valrobex.androidscanner.databinding.ActivityCompanyTicketOcrBinding;
import com.valrobex.androidscanner.moudle.ocr.CompanyTicketOcrActivity;
import com.valrobex.androidscanner.moudle.ocr.model.OcrDataVM;

import java.util.Objects;

import app.common.base.util.SelectionUtil;
import helper.json.parse.util.JsonFieldParser;
import me.goldze.mvvmhabit.base.BaseActivity;
import ocr.support.text.concat.StringConcat;

/**
 * Receives recognition text through OcrCallback, for example from ScanResultForwarder, and writes
 * everything into the activity given at construction.
 */
public final class CompanyOcrResultHandler implements OcrCallback {

    public final CompanyTicketOcrActivity activity;

    public CompanyOcrResultHandler(CompanyTicketOcrActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRecognized(String text) {
        // Fails fast with a NullPointerException if the handler was built with a null activity,
        // before either branch runs.
        Objects.requireNonNull(activity);

        // The empty string is the failure signal: ScanResultForwarder.onResult passes "" on a
        // ParseException, so that case reaches the else branch, while a null text does not equal
        // "" and enters this branch.
        if (!"".equals(text)) {
            activity.dismissDialog();
            // The raw response is handed over before any parsing, so this call happens even when
            // every later lookup finds nothing.
            SelectionUtil.saveRecord(5, BaseActivity.TAG, text);

            ((ActivityCompanyTicketOcrBinding) activity.binding).scanLayout.setVisibility(View.GONE);
            ((ActivityCompanyTicketOcrBinding) activity.binding).resultLayout.setVisibility(View.VISIBLE);

            // The words_result section is extracted once, and each lookup below searches only this
            // section by its Chinese label, not the whole response.
            String wordsResult = JsonFieldParser.getField(text, "words_result");

            ((ActivityCompanyTicketOcrBinding) activity.binding).companyNameText.setText(activity.getFieldValue(wordsResult, "单位名称"));
            ((ActivityCompanyTicketOcrBinding) activity.binding).creditCodeText.setText(activity.getFieldValue(wordsResult, "社会信用代码"));
            ((ActivityCompanyTicketOcrBinding) activity.binding).addressText.setText(activity.getFieldValue(wordsResult, "地址"));
            ((ActivityCompanyTicketOcrBinding) activity.binding).typeText.setText(activity.getFieldValue(wordsResult, "类型"));
            ((ActivityCompanyTicketOcrBinding) activity.binding).compositionFormText.setText(activity.getFieldValue(wordsResult, "组成形式"));
            ((ActivityCompanyTicketOcrBinding) activity.binding).registeredCapitalText.setText(activity.getFieldValue(wordsResult, "注册资本"));
            ((ActivityCompanyTicketOcrBinding) activity.binding).legalPersonText.setText(activity.getFieldValue(wordsResult, "法人"));
            ((ActivityCompanyTicketOcrBinding) activity.binding).establishedDateText.setText(activity.getFieldValue(wordsResult, "成立日期"));
            ((ActivityCompanyTicketOcrBinding) activity.binding).validityText.setText(activity.getFieldValue(wordsResult, "有效期"));
            ((ActivityCompanyTicketOcrBinding) activity.binding).certificateNumberText.setText(activity.getFieldValue(wordsResult, "证件编号"));
            ((ActivityCompanyTicketOcrBinding) activity.binding).businessScopeText.setText(activity.getFieldValue(wordsResult, "经营范围"));

            // Collect every field as "label:value" lines into the activity's plain-text result
            StringBuffer buffer = new StringBuffer();
            // The builder starts with the first label. Each appendField call gets the view whose
            // value belongs after the previous label, plus the label that comes next. Reordering
            // fields therefore means shifting both the view and the label by one call.
            StringBuilder builder = StringConcat.newBuilder("单位名称:");
            StringBuilder builder1 = StringConcat.appendField(((ActivityCompanyTicketOcrBinding) activity.binding).companyNameText, builder, buffer, "\n", "社会信用代码:");
            StringBuilder builder2 = StringConcat.appendField(((ActivityCompanyTicketOcrBinding) activity.binding).creditCodeText, builder1, buffer, "\n", "地址:");
            StringBuilder builder3 = StringConcat.appendField(((ActivityCompanyTicketOcrBinding) activity.binding).addressText, builder2, buffer, "\n", "类型:");
            StringBuilder builder4 = StringConcat.appendField(((ActivityCompanyTicketOcrBinding) activity.binding).typeText, builder3, buffer, "\n", "组成形式:");
            StringBuilder builder5 = StringConcat.appendField(((ActivityCompanyTicketOcrBinding) activity.binding).compositionFormText, builder4, buffer, "\n", "注册资本:");
            StringBuilder builder6 = StringConcat.appendField(((ActivityCompanyTicketOcrBinding) activity.binding).registeredCapitalText, builder5, buffer, "\n", "法人:");
            StringBuilder builder7 = StringConcat.appendField(((ActivityCompanyTicketOcrBinding) activity.binding).legalPersonText, builder6, buffer, "\n", "成立日期:");
            StringBuilder builder8 = StringConcat.appendField(((ActivityCompanyTicketOcrBinding) activity.binding).establishedDateText, builder7, buffer, "\n", "有效期:");
            StringBuilder builder9 = StringConcat.appendField(((ActivityCompanyTicketOcrBinding) activity.binding).validityText, builder8, buffer, "\n", "证件编号:");
            // The last label has no following call, so the business scope text is appended
            // directly. The joined string goes into buffer with a trailing newline, and the
            // buffer's full contents become resultText.
            activity.resultText = buffer.append(StringConcat.appendField(((ActivityCompanyTicketOcrBinding) activity.binding).certificateNumberText, builder9, buffer, "\n", "经营范围:")
                    .append(((ActivityCompanyTicketOcrBinding) activity.binding).businessScopeText.getText())
                    .toString()).append("\n")
                    .toString();
            ((OcrDataVM) activity.viewModel).setShowResult(true);
        } else {
            // Only the failure case is posted through runOnUiThread, with UnrecognizedTask
            // receiving the activity.
            activity.runOnUiThread(new UnrecognizedTask(activity));
        }
    }
}
