/*
 * Receives OCR result text for the scan result screen. An empty result posts the shared
 * empty-result task to the UI thread and ends the scan. Any other result hides the preview panel
 * and action, shows the result ones, formats the words_result field into text, displays it and
 * sets the activity's state to TAKE_PICTURES.
 */
package app.ui.scan;

import android.view.View;

import com.valrobex.androidscanner.databinding.ActivityScanResultBinding;
import com.valrobex.androidscanner.moudle.scan.ScanResultActivity;

import app.ui.feature.model.scan.ScanState;
import ocr.ui.ticket.OcrCallback;
import json.parse.core.util.JsonFieldParser;

public final class OcrResultCallback implements OcrCallback {
    public final ScanResultActivity activity;

    public OcrResultCallback(ScanResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOcrResult(String result) {
        // Only the exact empty string takes this branch; whitespace-only text or null goes on to
        // parsing.
        if ("".equals(result)) {
            activity.runOnUiThread(SelectableItem.emptyResultTask);
            activity.finishScan();
            return;
        }
        // 切换扫描按钮显示状态
        ((ActivityScanResultBinding) activity.binding).resultAction.setVisibility(View.VISIBLE);
        ((ActivityScanResultBinding) activity.binding).previewAction.setVisibility(View.GONE);
        ((ActivityScanResultBinding) activity.binding).previewPanel.setVisibility(View.GONE);
        ((ActivityScanResultBinding) activity.binding).resultPanel.setVisibility(View.VISIBLE);

        // 解析识别结果文字
        activity.resultText = activity.formatWords(JsonFieldParser.getField(result, "words_result"));
        ((ActivityScanResultBinding) activity.binding).resultTextView.setText(activity.resultText);
        activity.state = ScanState.TAKE_PICTURES;
    }
}
