/*
 * Reads a vehicle licence image from a file path, sends it to RecognizeService and shows the
 * parsed fields. The path starts as the "filePath" intent extra and is replaced each time the
 * camera is reopened. getData runs once at start and again after each capture the camera returns
 * with RESULT_OK. A successful result fills ten text views, rebuilds the plain-text content that
 * translate, export and copy use, and sets the view-model's retry flag so the observer shows the
 * retry button and bottom bar.
 */
package com.valrobex.androidscanner.moudle.ocr;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.sanren.androidsaomiaoyi.R;
import com.valrobex.androidscanner.common.app.AppViewModelFactory;
import com.valrobex.androidscanner.common.app.MyApplication;
import com.valrobex.androidscanner.databinding.ActivityDriverOcrBinding;
import com.valrobex.androidscanner.fromwjm.util.PrintType;
import com.valrobex.androidscanner.fromwjm.widget.ExportPopup;
import com.valrobex.androidscanner.moudle.ocr.model.OcrDataVM;
import com.valrobex.androidscanner.moudle.scan.TranslateActivity;
import com.umeng.analytics.MobclickAgent;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.utils.JsonEasy;
import me.goldze.mvvmhabit.utils.ToastUtils;

public class DriverOcrActivity extends BaseActivity<ActivityDriverOcrBinding, OcrDataVM> implements View.OnClickListener{
    /**
     * Request code for the camera launch; onActivityResult re-runs recognition only when this code
     * comes back with RESULT_OK.
     */
    public static final int REQUEST_CODE_VEHICLE_LICENSE = 142;
    /**
     * Image being recognised: the launch extra at first, then the timestamped path handed to the
     * camera; the export popup also receives it.
     */
    private String currentFile;
    /**
     * Labelled text of the last successful recognition, one field per line; it stays null until
     * the first success, so translate, export or copy before then pass null.
     */
    private String content;
    @Override
    public int initContentView(Bundle savedInstanceState) {
        return com.valrobex.androidscanner.R.layout.activity_driver_ocr;
    }

    @Override
    public int initVariableId() {
        return 4;
    }

    @Override
    public OcrDataVM initViewModel() {
        return ViewModelProviders.of(this, AppViewModelFactory.getInstance(MyApplication.getInstance()))
                .get(OcrDataVM.class);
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
        // Recognition starts only after every click listener and before the retry observer is
        // registered.
        initResource();
        // One flag drives both the retry button and the bottom action bar; in the code shown it is
        // only set to true after a successful recognition.
        viewModel.showRetry().observe(this, aBoolean -> {
            binding.retryScanTv.setVisibility(aBoolean?View.VISIBLE:View.GONE);
            binding.mBottomContent.setVisibility(aBoolean?View.VISIBLE:View.GONE);
        });
    }
    private void initResource(){
        // getStringExtra returns null when the extra is absent, and that value goes to recognition
        // as is.
        currentFile = getIntent().getStringExtra("filePath");
        getData();
    }

    /**
     * 获取行驶证信息
     */
    private void getData() {
        // Each of the three callback branches dismisses this progress dialog.
        showDialog("识别中");
        RecognizeService.recVehicleLicense(this, currentFile, result -> {
            // The callback string has three cases: "network" shows a toast, an empty string fails
            // silently, and any other value is parsed as the JSON response.
            if(!"".equals(result) && !"network".equals(result)){
                dismissDialog();
                binding.scanIv.setVisibility(View.GONE);
                binding.detailLl.setVisibility(View.VISIBLE);
                // Each field is read in two steps: first the object under its label inside
                // words_result, then that object's "words" string.
                String words_result = JsonEasy.getString(result, "words_result");
                String name1 = JsonEasy.getString(JsonEasy.getString(words_result, "品牌型号"), "words");
                binding.name1Tv.setText(name1);
                String name2 = JsonEasy.getString(JsonEasy.getString(words_result, "发证日期"), "words");
                binding.name2Tv.setText(name2);
                String name3 = JsonEasy.getString(JsonEasy.getString(words_result, "使用性质"), "words");
                binding.name3Tv.setText(name3);
                String name4 = JsonEasy.getString(JsonEasy.getString(words_result, "发动机号码"), "words");
                binding.name4Tv.setText(name4);
                String name5 = JsonEasy.getString(JsonEasy.getString(words_result, "号牌号码"), "words");
                binding.name5Tv.setText(name5);
                String name6 = JsonEasy.getString(JsonEasy.getString(words_result, "所有人"), "words");
                binding.name6Tv.setText(name6);
                String name7 = JsonEasy.getString(JsonEasy.getString(words_result, "住址"), "words");
                binding.name7Tv.setText(name7);
                String name8 = JsonEasy.getString(JsonEasy.getString(words_result, "注册日期"), "words");
                binding.name8Tv.setText(name8);
                String name9 = JsonEasy.getString(JsonEasy.getString(words_result, "车辆识别代号"), "words");
                binding.name9Tv.setText(name9);
                String name10 = JsonEasy.getString(JsonEasy.getString(words_result, "车辆类型"), "words");
                binding.name10Tv.setText(name10);
                // Built from the text views, not the parsed strings, so the copied text matches
                // the screen; every line, including the last, ends with a newline.
                content = new StringBuffer().append("品牌型号:" + binding.name1Tv.getText()).append("\n")
                        .append("发证日期:" + binding.name2Tv.getText()).append("\n")
                        .append("使用性质:" + binding.name3Tv.getText()).append("\n")
                        .append("发动机号码:" + binding.name4Tv.getText()).append("\n")
                        .append("号牌号码:" + binding.name5Tv.getText()).append("\n")
                        .append("所有人:" + binding.name6Tv.getText()).append("\n")
                        .append("住址:" + binding.name7Tv.getText()).append("\n")
                        .append("注册日期:" + binding.name8Tv.getText()).append("\n")
                        .append("车辆识别代号:" + binding.name9Tv.getText()).append("\n")
                        .append("车辆类型:" + binding.name10Tv.getText()).append("\n")
                        .toString();
                viewModel.setShowRetry(true);
            }else if("network".equals(result)){
                me.goldze.mvvmhabit.utils.ToastUtils.showShort("无法识别");
                dismissDialog();
            }else {
                dismissDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Back closes the page directly; the scan image and the retry button both relaunch the
        // camera.
        switch (view.getId()){
            case R.id.back_tv:
                finish();
                break;
            case com.valrobex.androidscanner.R.id.scan_iv:
            case com.valrobex.androidscanner.R.id.retry_scan_tv:
                startCamera();
                break;
            case com.valrobex.androidscanner.R.id.fanyi_tv:
                Bundle bundle = new Bundle();
                bundle.putString("content",content);
                startActivity(TranslateActivity.class,bundle);
                break;
            case com.valrobex.androidscanner.R.id.export_tv:
                // Export receives the labelled text, the layout it anchors on, the driving-licence
                // print type and the current image path.
                ExportPopup exportPopup = new ExportPopup(this,content,binding.textLl, PrintType.DRIVING_LICENSE,currentFile);
                exportPopup.mInValueAnimator.start();
                exportPopup.showAtLocation(binding.textLl, Gravity.BOTTOM,0,0);
                break;
            case com.valrobex.androidscanner.R.id.copy_tv:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the whole labelled block as plain text, the same string used by translate
                // and export.
                ClipData mClipData = ClipData.newPlainText("Label",content);
                cm.setPrimaryClip(mClipData);
                ToastUtils.showLong("已复制成功");
                break;
            default:break;
        }
    }
    private void startCamera(){
        // A new timestamped path on each launch; two launches within the same second get the same
        // name, so the second capture writes over the first.
        currentFile = FileUtil.getSaveFile();
        // 设置临时存储
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                currentFile);
        // Requests the camera's general content type rather than an ID-card type; the
        // licence-specific recognition happens afterwards in getData.
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                CameraActivity.CONTENT_TYPE_GENERAL);
        startActivityForResult(intent, REQUEST_CODE_VEHICLE_LICENSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getData reads currentFile, which startCamera set to the path the camera was told to
        // write; a cancelled capture leaves the earlier results on screen.
        if(requestCode == REQUEST_CODE_VEHICLE_LICENSE && resultCode == Activity.RESULT_OK){
            //识别行驶证接口
            getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
