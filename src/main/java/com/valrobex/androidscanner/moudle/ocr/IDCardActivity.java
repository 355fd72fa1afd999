/*
 * Runs a two-sided ID card scan: the user picks front or back, the camera writes a photo, and the
 * OCR SDK recognises it as that side. The content type the camera returns decides which side
 * recIDCard asks for, and a recognised side sets the view-model's card state to FRONT or VERSO. A
 * single observer turns that state into which detail panel, retry button and bottom bar are
 * visible. It also copies the state into mCurrentState so back, retry and export can branch on it.
 * Native quality-control helpers are started in initData and released in onDestroy.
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
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.baidu.ocr.ui.camera.CameraView;
import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.common.app.AppViewModelFactory;
import com.valrobex.androidscanner.common.app.MyApplication;
import com.valrobex.androidscanner.databinding.ActivityIdcardBinding;
import com.valrobex.androidscanner.fromwjm.util.PrintType;
import com.valrobex.androidscanner.fromwjm.widget.ExportPopup;
import com.valrobex.androidscanner.moudle.ocr.model.OcrDataVM;
import com.valrobex.androidscanner.moudle.scan.TranslateActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 * 身份证扫描页面
 */
public class IDCardActivity extends BaseActivity<ActivityIdcardBinding, OcrDataVM> implements View.OnClickListener{
    /**
     * Request code shared by front and back captures; the side is told apart by the content type
     * in the returned intent, not by this code.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Timestamped path passed to the camera; only export reads it later, because recognition uses
     * the path the camera returns.
     */
    private String currentFile;
    /**
     * Labelled text of the side recognised last; a back-side result replaces the front-side text
     * instead of adding to it.
     */
    private String mCurrentContent;
    /**
     * Copy of the view-model state, written only by the observer, that the click and key handlers
     * branch on.
     */
    private OcrDataVM.IdCardState mCurrentState;
    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_idcard;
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
        // The native camera helper is initialised with the license held by the OCR singleton;
        // failures come back through this callback with an error code.
        CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(),
                (errorCode, e) -> {
                    String msg;
                    switch(errorCode) {
                        case CameraView.NATIVE_SOLOAD_FAIL:
                            msg = "加载so失败，请确保apk中存在ui部分的so";
                            break;
                        case CameraView.NATIVE_AUTH_FAIL:
                            msg = "授权本地质量控制token获取失败";
                            break;
                        case CameraView.NATIVE_INIT_FAIL:
                            msg = "本地质量控制";
                            break;
                        // Unlisted error codes are shown as their raw number.
                        default:
                            msg = String.valueOf(errorCode);
                    }
                    // Copied into a final local so the posted lambda can capture it, since msg is
                    // assigned in several branches.
                    String finalMsg = msg;
                    // The callback may arrive off the main thread, so the toast is posted through
                    // runOnUiThread.
                    runOnUiThread(() -> ToastUtils.showLong("本地质量控制初始化错误，错误原因： " + finalMsg));
                });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        binding.frontIdcardIv.setOnClickListener(this);
        binding.backIdcardIv.setOnClickListener(this);
        binding.retryTv.setOnClickListener(this);
        binding.backTv.setOnClickListener(this);
        binding.fanyi1Tv.setOnClickListener(this);
        binding.export1Tv.setOnClickListener(this);
        binding.copy1Tv.setOnClickListener(this);
        // Each state shows at most one detail panel; NONE brings back the scan chooser and hides
        // both retry and the bottom bar.
        viewModel.getIdCardState().observe(this, idCardState -> {
            mCurrentState = idCardState;
            switch (idCardState){
                case NONE:
                    binding.mScanInclude.setVisibility(View.VISIBLE);
                    binding.frontDetailLl.setVisibility(View.GONE);
                    binding.backDetailLl.setVisibility(View.GONE);
                    binding.retryTv.setVisibility(View.GONE);
                    binding.mIdCardPicBottomContent.setVisibility(View.GONE);
                    break;
                case FRONT:
                    binding.frontDetailLl.setVisibility(View.VISIBLE);
                    binding.backDetailLl.setVisibility(View.GONE);
                    binding.mScanInclude.setVisibility(View.GONE);
                    binding.retryTv.setVisibility(View.VISIBLE);
                    binding.mIdCardPicBottomContent.setVisibility(View.VISIBLE);
                    break;
                case VERSO:
                    binding.backDetailLl.setVisibility(View.VISIBLE);
                    binding.frontDetailLl.setVisibility(View.GONE);
                    binding.mScanInclude.setVisibility(View.GONE);
                    binding.retryTv.setVisibility(View.VISIBLE);
                    binding.mIdCardPicBottomContent.setVisibility(View.VISIBLE);
                    break;
            }
        });
    }

    /**
     * Any side value other than "front" takes the back-side branch in the result handler.
     */
    private void recIDCard(final String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);

        OCR.getInstance(IDCardActivity.this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // The dialog is dismissed only inside this null check, so a null result leaves it
                // showing.
                if (result != null) {
                dismissDialog();
                    if(!"".equals(result)){
                        if(idCardSide.equals("front")){
                            // Missing fields are set to empty text so that a rescan never leaves
                            // the previous card's value on screen.
                            if(result.getName() != null){
                                binding.realNameTv.setText(result.getName().toString());
                            }else {
                                binding.realNameTv.setText("");
                            }
                            if(result.getGender() != null){
                                binding.genderTv.setText(result.getGender().toString());
                            }else {
                                binding.genderTv.setText("");
                            }
                            if(result.getAddress() != null){
                                binding.addressTv.setText(result.getAddress().toString());
                            }else {
                                binding.addressTv.setText("");
                            }
                            if(result.getIdNumber() != null){
                                binding.idcardNumTv.setText(result.getIdNumber().toString());
                            }else {
                                binding.idcardNumTv.setText("");
                            }
                            // Read back from the views, so a missing field appears as an empty
                            // value after its label.
                            StringBuffer stringBuffer = new StringBuffer()
                                    .append("姓名:" + binding.realNameTv.getText()).append("\n")
                                    .append("性别:" + binding.genderTv.getText()).append("\n")
                                    .append("地址:" + binding.addressTv.getText()).append("\n")
                                    .append("身份证号:" + binding.idcardNumTv.getText()).append("\n");
                            mCurrentContent = stringBuffer.toString();
                            viewModel.setIdCardState(OcrDataVM.IdCardState.FRONT);
                        }else {
                            if(result.getIssueAuthority() != null){
                                binding.brankNameTv.setText(result.getIssueAuthority().toString());
                            }else {
                                binding.brankNameTv.setText("");
                            }
                            // Validity is the sign date, a dash, then the expiry date. Sign
                            // 20200101 with expiry 20300101 gives 20200101-20300101. Without a
                            // sign date the field is empty even if an expiry exists; without an
                            // expiry it ends in a dash.
                            String s = "";
                            if(result.getSignDate() != null){
                                s = result.getSignDate().toString();
                                s+="-";
                                if(result.getExpiryDate() != null){
                                    s+= result.getExpiryDate().toString();
                                }
                            }
                            binding.expireTimeTv.setText(s);
                            StringBuffer stringBuffer = new StringBuffer()
                                    .append("发证机关:" + binding.brankNameTv.getText()).append("\n")
                                    .append("有效日期:" + binding.expireTimeTv.getText()).append("\n");
                            mCurrentContent = stringBuffer.toString();
                            // Setting VERSO makes the observer show the back panel and hide the
                            // front one.
                            viewModel.setIdCardState(OcrDataVM.IdCardState.VERSO);
                        }
                    }else {
                       ToastUtils.showShort("无法识别");
                        viewModel.setIdCardState(OcrDataVM.IdCardState.NONE);
                       dismissDialog();
                    }
                }
            }
            @Override
            public void onError(com.baidu.ocr.sdk.exception.OCRError error) {
                dismissDialog();
                runOnUiThread(() -> ToastUtils.showLong(error.getMessage()));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            // The dialog is shown before the checks below; when data is null, the path is empty or
            // the type matches neither side, no recognition starts.
            showDialog("识别中");
            if (data != null) {
                String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                String filePath =
                        data.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH);
                if (!TextUtils.isEmpty(filePath)) {
                    // The side comes from the content type echoed back by the camera, which
                    // startCamera set from the button that was tapped.
                    if(CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)){
                        recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
                    }else if(CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)){
                        recIDCard(IDCardParams.ID_CARD_SIDE_BACK, filePath);
                    }

                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        // 释放内存资源
        CameraNativeHelper.release();
        super.onDestroy();
    }

    private void startCamera(String type){
        // Timestamped path, so two launches within the same second reuse one file name.
        currentFile = FileUtil.getSaveFile();
        // 设置临时存储
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                currentFile);
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                type);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.front_idcard_iv:
                startCamera(CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
                break;
            case R.id.back_idcard_iv:
                startCamera(CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
                break;
            case com.sanren.androidsaomiaoyi.R.id.back_tv:
                // From a result panel, back returns to the chooser; the activity finishes only
                // from NONE.
                if(mCurrentState == OcrDataVM.IdCardState.NONE){
                    finish();
                }else {
                    viewModel.setIdCardState(OcrDataVM.IdCardState.NONE);
                }
                break;
            case R.id.retry_tv:
                // Retry reopens the camera for the side now shown; in NONE it does nothing.
                if(mCurrentState == OcrDataVM.IdCardState.FRONT){
                    startCamera(CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
                }else if(mCurrentState == OcrDataVM.IdCardState.VERSO){
                    startCamera(CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
                }
                break;
            case R.id.fanyi_1_tv:
                Bundle bundle = new Bundle();
                bundle.putString("content",mCurrentContent);
                startActivity(TranslateActivity.class,bundle);
                break;
            case R.id.export_1_tv:
                // The export view is the front panel for FRONT and the back panel otherwise, while
                // the popup is anchored on the front panel for either side.
                ExportPopup exportPopup = new ExportPopup(this,mCurrentContent,mCurrentState== OcrDataVM.IdCardState.FRONT?binding.frontDetailLl
                        :binding.backDetailLl, PrintType.ID_CARD,currentFile);
                exportPopup.mInValueAnimator.start();
                exportPopup.showAtLocation(binding.frontDetailLl, Gravity.BOTTOM,0,0);
                break;
            case R.id.copy_1_tv:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies only the text of the side recognised last.
                ClipData mClipData = ClipData.newPlainText("Label",mCurrentContent);
                cm.setPrimaryClip(mClipData);
                ToastUtils.showLong("已复制成功");
                break;
            default:
                break;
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back works like the toolbar back: from NONE it finishes and returns true;
        // otherwise it resets the state to NONE and returns false.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(mCurrentState == OcrDataVM.IdCardState.NONE){
                finish();
                return true;
            }else {
                viewModel.setIdCardState(OcrDataVM.IdCardState.NONE);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
