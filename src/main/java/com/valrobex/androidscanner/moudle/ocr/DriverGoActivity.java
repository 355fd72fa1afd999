/*
 * Reads a driving licence image, from the "filePath" intent extra or a fresh camera capture,
 * through RecognizeService and fills ten text views with the returned fields. currentFile carries
 * the image path between startCamera, onActivityResult and getData. A successful result builds the
 * content string and raises the view model's retry flag, which the observer set up in
 * initViewObservable turns into visibility of the retry button and the bottom bar. Translate, copy
 * and export read content, and export also receives the image path.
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
import com.valrobex.androidscanner.databinding.ActivityDriverGoBinding;
import com.valrobex.androidscanner.fromwjm.util.PrintType;
import com.valrobex.androidscanner.fromwjm.widget.ExportPopup;
import com.valrobex.androidscanner.moudle.ocr.model.OcrDataVM;
import com.valrobex.androidscanner.moudle.scan.TranslateActivity;
import com.umeng.analytics.MobclickAgent;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.utils.JsonEasy;
import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 * 驾驶证
 */
public class DriverGoActivity extends BaseActivity<ActivityDriverGoBinding, OcrDataVM> implements View.OnClickListener {


    /**
     * Identifies the camera request in onActivityResult; recognition runs again only when this
     * code comes back with RESULT_OK.
     */
    public static final int REQUEST_CODE_DRIVING_LICENSE = 121;
    /**
     * Image path to recognise; replaced by a new save path every time startCamera runs.
     */
    private String currentFile;
    /**
     * Text assembled after a successful recognition; null until then, and reused by translate,
     * copy and export.
     */
    private String content;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return com.valrobex.androidscanner.R.layout.activity_driver_go;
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
        // Called once the listeners exist, so recognition can start immediately when a path was
        // supplied, ahead of the observer registration below.
        initResource();
        // One flag controls both the retry button and the bottom bar; getData sets it only on
        // success.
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
        // An empty or missing extra means no recognition yet; the scan image remains the entry
        // point to the camera.
        if (!TextUtils.isEmpty(currentFile)) {
            //已传入图片时直接识别
            getData();
        }
    }

    private void getData() {
        showDialog("识别中");
        // An empty result string marks a failed recognition; anything else is parsed as JSON.
        RecognizeService.recDrivingLicense(this, currentFile, result -> {
            if (!"".equals(result)) {
                dismissDialog();
                binding.scanIv.setVisibility(View.GONE);
                binding.detailLl.setVisibility(View.VISIBLE);
                // Each key below names an object inside words_result whose "words" entry is the
                // text shown; ten fields are read.
                String jsonResult = JsonEasy.getString(result, "words_result");
                String name1Words = getWords(jsonResult, "证号");
                String name2Words = getWords(jsonResult, "有效期限");
                String name3Words = getWords(jsonResult, "准驾车型");
                String name4Words = getWords(jsonResult, "住址");
                String name5Words = getWords(jsonResult, "初次领证日期");
                String name6Words = getWords(jsonResult, "姓名");
                String name7Words = getWords(jsonResult, "国籍");
                String name8Words = getWords(jsonResult, "出生日期");
                String name9Words = getWords(jsonResult, "性别");
                String name10Words = getWords(jsonResult, "至");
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
                // Uses the text views' current text, so the copied and exported text equals what
                // is displayed; each of the ten fields gives one "label:value" line ending in a
                // newline.
                StringBuffer stringBuffer = new StringBuffer();
                content = stringBuffer.append("证号:" + binding.name1Tv.getText()).append("\n")
                        .append("有效期限:" + binding.name2Tv.getText()).append("\n")
                        .append("准驾车型:" + binding.name3Tv.getText()).append("\n")
                        .append("住址:" + binding.name4Tv.getText()).append("\n")
                        .append("初次领证日期:" + binding.name5Tv.getText()).append("\n")
                        .append("姓名:" + binding.name6Tv.getText()).append("\n")
                        .append("国籍:" + binding.name7Tv.getText()).append("\n")
                        .append("出生日期:" + binding.name8Tv.getText()).append("\n")
                        .append("性别:" + binding.name9Tv.getText()).append("\n")
                        .append("至:" + binding.name10Tv.getText()).append("\n").toString();
                viewModel.setShowRetry(true);
            } else {
                // Unlike the success branch, the failure path shows a toast and closes the
                // progress dialog without changing any view.
                ToastUtils.showShort("无法识别");
                dismissDialog();
            }

        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture skips recognition, leaving earlier results visible while currentFile
        // already holds the new path.
        if (requestCode == REQUEST_CODE_DRIVING_LICENSE && resultCode == Activity.RESULT_OK) {
            getData();
        }
    }

    /**
     * Same two-level lookup as elsewhere: key selects a field object and "words" its text; for
     * {"证号":{"words":"7"}} and key "证号" the result is "7".
     */
    private String getWords(String text, String key) {
        text = JsonEasy.getString(text, key);
        return JsonEasy.getString(text, "words");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.back_tv:
                finish();
                break;
            // Scan image and retry both reopen the camera through startCamera.
            case com.valrobex.androidscanner.R.id.scan_iv:
            case com.valrobex.androidscanner.R.id.retry_scan_tv:
                startCamera();
                break;
            case com.valrobex.androidscanner.R.id.copy_tv:
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", content);
                cm.setPrimaryClip(mClipData);
                ToastUtils.showLong("已复制成功");
                break;
            case com.valrobex.androidscanner.R.id.export_tv:
                //导出
                ExportPopup exportPopup = new ExportPopup(DriverGoActivity.this, content, binding.textLl, PrintType.DRIVING_LICENCE, currentFile);
                // The entry animator starts before the popup is shown at the bottom of textLl; the
                // popup gets content, PrintType.DRIVING_LICENCE and the image path.
                exportPopup.mInValueAnimator.start();
                exportPopup.showAtLocation(binding.textLl, Gravity.BOTTOM, 0, 0);
                break;
            case com.valrobex.androidscanner.R.id.fanyi_tv:
                Bundle bundle = new Bundle();
                bundle.putString("content", content);
                startActivity(TranslateActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    private void startCamera() {
        // The path is renewed before the camera opens and passed as its output file;
        // onActivityResult then feeds that file to getData.
        currentFile = FileUtil.getSaveFile();
        Intent intent = new Intent(DriverGoActivity.this, CameraActivity.class);
        intent.putExtra("outputFilePath", currentFile);
        intent.putExtra("contentType", "general");
        startActivityForResult(intent, REQUEST_CODE_DRIVING_LICENSE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume here pairs with the pause notification below, so the analytics agent sees a
        // start and an end for every visit.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
