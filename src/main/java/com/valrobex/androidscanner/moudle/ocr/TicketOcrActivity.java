/*
 * Recognizes text in a receipt photo and lets the user copy, translate or export the result. If
 * the activity is started with a "filePath" extra, recognition runs as soon as the screen is set
 * up. Otherwise the scan icon or retry button opens the camera on a new file, and a successful
 * camera result runs the same recognition on that file. Each successful recognition stores the
 * joined text in content and sets the view model's retry flag, which reveals the retry button and
 * bottom bar; copy, translate and export all read that stored text.
 */
package com.valrobex.androidscanner.moudle.ocr;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.sanren.androidsaomiaoyi.R;
import com.valrobex.androidscanner.common.app.AppViewModelFactory;
import com.valrobex.androidscanner.common.app.MyApplication;
import com.valrobex.androidscanner.databinding.ActivityTicketOcrBinding;
import com.valrobex.androidscanner.fromwjm.util.PrintType;
import com.valrobex.androidscanner.fromwjm.widget.ExportPopup;
import com.valrobex.androidscanner.moudle.ocr.model.OcrDataVM;
import com.valrobex.androidscanner.moudle.scan.TranslateActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.utils.JsonEasy;
import me.goldze.mvvmhabit.utils.ToastUtils;

public class TicketOcrActivity extends BaseActivity<ActivityTicketOcrBinding, OcrDataVM> implements View.OnClickListener {

    /**
     * Matched in onActivityResult; results carrying any other request code are ignored.
     */
    public static final int REQUEST_CODE_RECEIPT = 124;
    /**
     * Image path being recognized: taken from the launch extra, or replaced by startCamera before
     * the camera opens so the camera result is read from the same path; export also receives it.
     */
    private String currentFile;
    /**
     * Stays null until the first successful recognition, then holds the text shown in contentTv.
     */
    private String content;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return com.valrobex.androidscanner.R.layout.activity_ticket_ocr;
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
        // Runs after the listeners are attached, so a launch path starts recognition as the screen
        // is built.
        initResource();

        // The retry button and bottom bar share one flag, and getData sets it to true only after a
        // successful recognition.
        viewModel.showRetry().observe(this, aBoolean -> {
            binding.retryScanTv.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
            binding.mBottomContent.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
        });

    }

    private void initResource() {
        currentFile = getIntent().getStringExtra("filePath");
        // Without a path no recognition runs, and the screen waits for the user to tap the scan
        // icon.
        if (!TextUtils.isEmpty(currentFile)) {

            getData();
        }
    }

    private void getData() {
        showDialog("识别中");
        // An empty result string marks failure; any other result is parsed as JSON with a
        // words_result array.
        RecognizeService.recReceipt(this, currentFile, result -> {
            dismissDialog();
            if (!"".equals(result)) {
                // Replaces the scan prompt with the detail layout once text is available.
                binding.scanIv.setVisibility(View.GONE);
                binding.detailLl.setVisibility(View.VISIBLE);
                StringBuffer stringBuffer = new StringBuffer();
                // Each entry's words field becomes one line, so
                // {"words_result":[{"words":"A"},{"words":"B"}]} yields "A\nB\n", with a newline
                // after the last line too.
                List<String> list = JsonEasy.toList(JsonEasy.getString(result, "words_result"), String.class);
                for (String s : list) {
                    String words = JsonEasy.getString(s, "words");
                    stringBuffer.append(words);
                    stringBuffer.append("\n");
                }


                binding.contentTv.setText(stringBuffer.toString());
                content = stringBuffer.toString();

                viewModel.setShowRetry(true);
            } else {
                // On failure the earlier content and views stay as they were.
                ToastUtils.showShort("无法识别");
                dismissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera returns a code other than RESULT_OK, so nothing is recognized.
        if (requestCode == REQUEST_CODE_RECEIPT && resultCode == Activity.RESULT_OK) {
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                finish();
                break;
            case com.valrobex.androidscanner.R.id.scan_iv:
            case com.valrobex.androidscanner.R.id.retry_scan_tv:
                startCamera();
                break;
            case com.valrobex.androidscanner.R.id.fanyi_tv:
                // The translate screen receives the stored text under the key "content".
                Bundle bundle = new Bundle();
                bundle.putString("content", content);
                startActivity(TranslateActivity.class, bundle);
                break;
            case com.valrobex.androidscanner.R.id.export_tv:
                ExportPopup exportPopup = new ExportPopup(TicketOcrActivity.this, content, binding.textLl, PrintType.TICKET, currentFile);
                // The popup's entry animation is started before the popup is shown, anchored to
                // the bottom of textLl.
                exportPopup.mInValueAnimator.start();
                exportPopup.showAtLocation(binding.textLl, Gravity.BOTTOM, 0, 0);
                break;
            case com.valrobex.androidscanner.R.id.copy_tv:
                //1.获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                //2.创建 ClipData，用于将文本放入剪贴板
                ClipData mClipData = ClipData.newPlainText("Label", content);

                //3.把数据集设置（复制）到剪贴板
                cm.setPrimaryClip(mClipData);

                ToastUtils.showLong("已复制成功");
                break;
            default:
                break;
        }
    }

    private void startCamera() {
        // A new save path is taken before each camera launch, so every capture is written to its
        // own file.
        currentFile = FileUtil.getSaveFile();
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("outputFilePath", currentFile);
        intent.putExtra("contentType", "general");
        startActivityForResult(intent, REQUEST_CODE_RECEIPT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics agent tracks when this screen is
        // visible.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
