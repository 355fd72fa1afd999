/*
 * Recognizes a bank card photo and shows its number, bank and card type. The image path arrives in
 * the "filePath" extra or comes from the camera flow that startCamera launches. getData sends the
 * path to RecognizeService and fills the views from the JSON result. A successful result sets the
 * view model's retry flag, whose observer reveals the retry and bottom controls and pops up the
 * card number. The formatted content string feeds copy, translate and export, while number feeds
 * the popup's copy button.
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

import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.example.module_base.utils.GsonUtils;
import com.sanren.androidsaomiaoyi.R;
import com.valrobex.androidscanner.common.app.AppViewModelFactory;
import com.valrobex.androidscanner.common.app.MyApplication;
import com.valrobex.androidscanner.databinding.ActivityBankScanBinding;
import com.valrobex.androidscanner.fromwjm.util.PrintType;
import com.valrobex.androidscanner.fromwjm.widget.BankNumberPopup;
import com.valrobex.androidscanner.fromwjm.widget.ExportPopup;
import com.valrobex.androidscanner.moudle.ocr.model.OcrDataVM;
import com.valrobex.androidscanner.moudle.scan.TranslateActivity;
import com.umeng.analytics.MobclickAgent;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.base.BaseApplication;
import me.goldze.mvvmhabit.utils.ToastUtils;

public class BankScanActivity extends BaseActivity<ActivityBankScanBinding, OcrDataVM> implements View.OnClickListener {

    /**
     * Request code that links startCamera to onActivityResult.
     */
    public static final int REQUEST_CODE_BANKCARD = 111;
    private BankNumberPopup mBankNumberPopup;

    /**
     * content is the three-line text used by copy, translate and export; number is the raw card
     * number for the popup; currentFile is the image being recognized.
     */
    private String content, number, currentFile;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return com.valrobex.androidscanner.R.layout.activity_bank_scan;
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
        binding.bankIv.setOnClickListener(this);
        binding.retryBankTv.setOnClickListener(this);
        binding.fanyiTv.setOnClickListener(this);
        binding.exportTv.setOnClickListener(this);
        binding.copyTv.setOnClickListener(this);

        mBankNumberPopup = new BankNumberPopup(this);
        initResource();
        // Runs each time the flag changes. On true the popup title is read from bankNumberTv, so
        // the flag must be set only after the number is shown.
        viewModel.showRetry().observe(this, show -> {
            binding.retryBankTv.setVisibility(show ? View.VISIBLE : View.GONE);
            binding.mBottomContent.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                mBankNumberPopup.mInValueAnimator.start();
                mBankNumberPopup.setTitle("卡号    " + binding.bankNumberTv.getText());
                mBankNumberPopup.showAtLocation(binding.textLl, Gravity.CENTER, 0, 0);
            }
        });
    }

    @Override
    protected void initEvent() {
        // Uses mBankNumberPopup, so it needs initViewObservable to have built the popup first.
        mBankNumberPopup.getCopyNumber().setOnClickListener(view -> {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", number);
            cmb.setPrimaryClip(mClipData);
            ToastUtils.showLong("已复制成功");
            mBankNumberPopup.dismiss();
        });
    }


    private void initResource() {
        // With no path nothing is recognized, and the screen waits for a tap on the card image to
        // start the camera.
        currentFile = getIntent().getStringExtra("filePath");

        if (!TextUtils.isEmpty(currentFile)) {
            getData();
        }
    }

    private void getData() {
        showDialog("识别中");
        RecognizeService.recBankCard(this, currentFile, new RecognizeService.ServiceListener() {
            @Override
            public void onResult(String string) {
                // A non-empty string is treated as the recognition JSON; anything else shows the
                // failure toast on the main thread through the app handler.
                if (!"".equals(string)) {
                    dismissDialog();
                    binding.bankIv.setVisibility(View.GONE);
                    binding.bankDetailLl.setVisibility(View.VISIBLE);

                    // Parsed with GsonUtils into the OCR SDK's BankCardResult; the card type is
                    // shown by its enum name.
                    BankCardResult result = GsonUtils.parseObject(string, BankCardResult.class);
                    binding.bankNumberTv.setText(result.getBankCardNumber());
                    binding.bankNameTv.setText(result.getBankName());
                    binding.typeTv.setText(result.getBankCardType().name());
                    // Three lines, for type, issuing bank and card number, each ending in a
                    // newline and built from the text now displayed.
                    content = "类型:" + binding.typeTv.getText()
                            + "\n开户行:" + binding.bankNameTv.getText()
                            + "\n银行卡号:" + binding.bankNumberTv.getText() + "\n";
                    number = result.getBankCardNumber();
                    // Set last, after the views hold the new number, which the observer in
                    // initViewObservable reads for the popup title.
                    viewModel.setShowRetry(true);
                } else {
                    BaseApplication.getHandler().post(() ->
                            {
                                ToastUtils.showShort("无法识别");
                                dismissDialog();
                            }
                    );
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed capture for this request runs recognition again, on the path
        // startCamera stored in currentFile; a cancelled capture leaves the old result on screen.
        if (requestCode == REQUEST_CODE_BANKCARD && resultCode == Activity.RESULT_OK) {
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        // Retry and the card image both start a new capture. Copy, translate and export all use
        // content, which stays null until a recognition succeeds.
        switch (v.getId()) {
            case com.valrobex.androidscanner.R.id.copy_tv:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", content);
                cmb.setPrimaryClip(mClipData);
                ToastUtils.showLong("已复制成功");
                break;
            case com.valrobex.androidscanner.R.id.fanyi_tv:
                Bundle mBundle = new Bundle();
                mBundle.putString("content", content);
                startActivity(TranslateActivity.class, mBundle);
                break;
            case com.valrobex.androidscanner.R.id.export_tv:
                // Export receives the text, an anchor view, the bank-card print type and the image
                // path.
                ExportPopup mPopup = new ExportPopup(BankScanActivity.this, content, binding.textLl, PrintType.BAND_CARD, currentFile);
                mPopup.mInValueAnimator.start();
                mPopup.showAtLocation(binding.textLl, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.back_tv:
                finish();
                break;
            case com.valrobex.androidscanner.R.id.retry_bank_tv:
                startCamera();
                break;
            case com.valrobex.androidscanner.R.id.bank_iv:
                startCamera();
                break;
            default:
                break;
        }
    }

    private void startCamera() {
        // currentFile is replaced before launch, so the capture's output path is the one
        // onActivityResult later recognizes.
        currentFile = FileUtil.getSaveFile();
        Intent bankCardCameraIntent = new Intent(this, CameraActivity.class);
        bankCardCameraIntent.putExtra("outputFilePath", currentFile);
        bankCardCameraIntent.putExtra("contentType", "bankCard");
        startActivityForResult(bankCardCameraIntent, REQUEST_CODE_BANKCARD);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics needs onResume and onPause paired for session tracking.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
