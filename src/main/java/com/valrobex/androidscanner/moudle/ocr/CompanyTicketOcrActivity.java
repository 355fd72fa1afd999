/*
 * Reads a business licence image, either passed in through the "filePath" intent extra or captured
 * with the camera screen, runs it through RecognizeService and shows the recognised fields. The
 * image path is kept in currentFile. startCamera replaces that path before launching the camera,
 * and onActivityResult re-runs recognition on the same path. A successful result fills eleven text
 * views, builds the plain-text content string from them and sets the view model's retry flag.
 * Translate, export and copy all work from content, and export also uses currentFile.
 */
package com.valrobex.androidscanner.moudle.ocr;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.sanren.androidsaomiaoyi.R;
import com.valrobex.androidscanner.common.app.AppViewModelFactory;
import com.valrobex.androidscanner.common.app.MyApplication;
import com.valrobex.androidscanner.databinding.ActivityCompanyTicketOcrBinding;
import com.valrobex.androidscanner.fromwjm.util.PrintType;
import com.valrobex.androidscanner.fromwjm.widget.ExportPopup;
import com.valrobex.androidscanner.moudle.ocr.model.OcrDataVM;
import com.valrobex.androidscanner.moudle.scan.TranslateActivity;
import com.umeng.analytics.MobclickAgent;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.utils.JsonEasy;
import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 * 工商营业执照
 */
public class CompanyTicketOcrActivity extends BaseActivity<ActivityCompanyTicketOcrBinding, OcrDataVM> implements View.OnClickListener {
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult; only results
     * carrying it, with RESULT_OK, trigger recognition.
     */
    public static final int REQUEST_CODE_BUSINESS_LICENSE = 123;
    /**
     * Path of the image to recognise: set from the intent extra on entry, then replaced by a fresh
     * save path each time the camera is opened.
     */
    private String currentFile;
    /**
     * Plain-text summary of the recognised fields; stays null until a recognition succeeds.
     */
    private String content;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return com.valrobex.androidscanner.R.layout.activity_company_ticket_ocr;
    }

    @Override
    public int initVariableId() {
        return 4;
    }


    @Override
    public OcrDataVM initViewModel() {
        AppViewModelFactory factory = AppViewModelFactory.getInstance(MyApplication.getInstance());
        return ViewModelProviders.of(this, factory).get(OcrDataVM.class);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        binding.backTv.setOnClickListener(this);
        binding.scanIv.setOnClickListener(this);
        binding.retryScanTv.setOnClickListener(this);
        binding.fanyiTv.setOnClickListener(this);
        binding.exportTv.setOnClickListener(this);
        binding.copyTv.setOnClickListener(this);
        // Runs after every click listener is set, so a passed-in path is recognised straight away,
        // before the retry observer below is registered.
        initResource();
        // The retry button and the bottom bar share one visibility, driven by the view model flag
        // that getData sets to true after a successful recognition.
        viewModel.showRetry().observe(this, show -> {
            binding.retryScanTv.setVisibility(show ? View.VISIBLE : View.GONE);
            binding.mBottomContent.setVisibility(show ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * 初始化页面配置
     */
    private void initResource() {
        String filePath = getIntent().getStringExtra("filePath");
        currentFile = filePath;
        // With no path passed in, the scan image stays visible and the user must tap it to open
        // the camera.
        if (!TextUtils.isEmpty(currentFile)) {
            //已传入图片时直接识别
            getData();
        }
    }

    private void getData() {
        showDialog("识别中");
        // The recognition result arrives as a JSON string in this callback; an empty string is
        // treated as a failure.
        RecognizeService.recBusinessLicense(this, currentFile, result -> {
            if (!"".equals(result)) {
                dismissDialog();
                KLog.e(TAG, result);
                // Success swaps the scan prompt for the detail layout; it is never swapped back,
                // so a later retry keeps showing the old values until new ones are set.
                binding.scanIv.setVisibility(View.GONE);
                binding.detailLl.setVisibility(View.VISIBLE);
                // words_result holds one object per field name, each carrying a "words" entry;
                // getWords extracts that entry for each key below.
                String jsonResult = JsonEasy.getString(result, "words_result");
                String name1Words = getWords(jsonResult, "单位名称");
                String name2Words = getWords(jsonResult, "社会信用代码");
                String name3Words = getWords(jsonResult, "地址");
                String name4Words = getWords(jsonResult, "类型");
                String name5Words = getWords(jsonResult, "组成形式");
                String name6Words = getWords(jsonResult, "注册资本");
                String name7Words = getWords(jsonResult, "法人");
                String name8Words = getWords(jsonResult, "成立日期");
                String name9Words = getWords(jsonResult, "有效期");
                String name10Words = getWords(jsonResult, "证件编号");
                String name11Words = getWords(jsonResult, "经营范围");
                binding.name1Tv.setText(name1Words);
                binding.name2Tv.setText(name2Words);
                binding.name3Tv.setText(name3Words);
                binding.name4Tv.setText(name4Words);
                binding.name5Tv.setText(name5Words);
                binding.name6Tv.setText(name6Words);
                binding.name7Tv.setText(name7Words);
                binding.name8Tv.setText(name8Words);
                binding.name9Tv.setText(name9Words);
                binding.name10Tv.setText(name10Words);
                binding.name11Tv.setText(name11Words);
                // Built from the text views rather than the local strings, so it matches what is
                // on screen; each field becomes "label:value" followed by a newline, giving eleven
                // lines.
                StringBuffer stringBuffer = new StringBuffer();
                content = stringBuffer.append("单位名称:" + binding.name1Tv.getText()).append("\n")
                        .append("社会信用代码:" + binding.name2Tv.getText()).append("\n")
                        .append("地址:" + binding.name3Tv.getText()).append("\n")
                        .append("类型:" + binding.name4Tv.getText()).append("\n")
                        .append("组成形式:" + binding.name5Tv.getText()).append("\n")
                        .append("注册资本:" + binding.name6Tv.getText()).append("\n")
                        .append("法人:" + binding.name7Tv.getText()).append("\n")
                        .append("成立日期:" + binding.name8Tv.getText()).append("\n")
                        .append("有效期:" + binding.name9Tv.getText()).append("\n")
                        .append("证件编号:" + binding.name10Tv.getText()).append("\n")
                        .append("经营范围:" + binding.name11Tv.getText()).append("\n").toString();
                viewModel.setShowRetry(true);
            } else {
                // The failure toast and the dialog dismissal are posted through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort("无法识别");
                        dismissDialog();
                    }
                });
            }


        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the camera is cancelled, nothing is re-run and any earlier results stay on screen,
        // although currentFile already points at the new, unused path.
        if (requestCode == REQUEST_CODE_BUSINESS_LICENSE && resultCode == Activity.RESULT_OK) {
            getData();
        }
    }

    /**
     * Two-step lookup: first the field object under key, then its "words" string. For example,
     * {"地址":{"words":"A"}} with key "地址" yields "A".
     */
    public String getWords(String text, String key) {
        text = JsonEasy.getString(text, key);
        return JsonEasy.getString(text, "words");
    }

    @Override
    public void onClick(View v) {

        // Scan image and retry share one path, reopening the camera; translate, export and copy
        // act on the last built content.
        switch (v.getId()) {

            case R.id.back_tv:
                finish();
                break;
            case com.valrobex.androidscanner.R.id.scan_iv:
            case com.valrobex.androidscanner.R.id.retry_scan_tv:
                startCamera();
                break;
            case com.valrobex.androidscanner.R.id.fanyi_tv:
                Bundle bundle = new Bundle();
                bundle.putString("content", content);
                startActivity(TranslateActivity.class, bundle);
                break;
            case com.valrobex.androidscanner.R.id.export_tv:
                //导出
                ExportPopup exportPopup = new ExportPopup(CompanyTicketOcrActivity.this, content, binding.textLl, PrintType.BUSINESS_LICENSE, currentFile);
                // The popup's entry animator is started just before it is shown at the bottom of
                // textLl; it receives content, PrintType.BUSINESS_LICENSE and the image path.
                exportPopup.mInValueAnimator.start();
                exportPopup.showAtLocation(binding.textLl, Gravity.BOTTOM, 0, 0);
                break;
            case com.valrobex.androidscanner.R.id.copy_tv:
                // Puts content on the clipboard as a plain-text clip labelled "Label".
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", content);
                cm.setPrimaryClip(mClipData);
                ToastUtils.showLong("已复制成功");
                break;
            default:
                break;
        }
    }

    private void startCamera() {
        // A fresh save path is generated before each launch and handed to the camera as its output
        // path, so onActivityResult recognises exactly this file.
        currentFile = FileUtil.getSaveFile();
        Intent intent = new Intent(CompanyTicketOcrActivity.this, CameraActivity.class);
        intent.putExtra("outputFilePath", currentFile);
        intent.putExtra("contentType", "general");
        startActivityForResult(intent, REQUEST_CODE_BUSINESS_LICENSE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics agent is notified on each resume and, below, on each pause, so every visit
        // to this screen is recorded as a paired start and end.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
