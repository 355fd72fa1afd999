/*
 * Translates text handed over in the content extra. The text is shown in contentTv, the source and
 * target languages default to the first two entries of LanguageInfo's list, and the export button
 * asks OcrDataVM to translate the current text between them. Language pickers, a swap button and
 * two copy buttons change or read that state. isChange, mCFrom and mCTo record a swap until the
 * next translation or language pick.
 */
package com.valrobex.androidscanner.moudle.scan;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.common.app.AppViewModelFactory;
import com.valrobex.androidscanner.common.app.MyApplication;
import com.valrobex.androidscanner.common.entity.LanguageInfo;
import com.valrobex.androidscanner.common.view.OperateLanaugerDialog;
import com.valrobex.androidscanner.databinding.ActivityTranslateBinding;
import com.valrobex.androidscanner.fromwjm.util.MyStatusBarUtil;
import com.valrobex.androidscanner.logic.utils.PopSoftWindow;
import com.valrobex.androidscanner.moudle.ocr.model.OcrDataVM;
import com.umeng.analytics.MobclickAgent;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 * 翻译
 */
public class TranslateActivity extends BaseActivity<ActivityTranslateBinding, OcrDataVM> implements View.OnClickListener {

    private String content;
    /**
     * Used only for the default language pair; each picker builds its own list from a new
     * instance.
     */
    private final LanguageInfo languageInfo = new LanguageInfo();
    private LanguageInfo from;
    private LanguageInfo to;
    /**
     * True only between a press of iv_change and the next translation or language pick; while it
     * is true, translation reads mCFrom and mCTo.
     */
    private boolean isChange=false;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_translate;
    }

    @Override
    public int initVariableId() {
        return 4;
    }

    /**
     * 创建的viewModel对象 指定了 OcrDataVM
     * 所有通过与viewModel相关的viewModel对象都对应这里
     *
     * @return
     */
    @Override
    public OcrDataVM initViewModel() {
        //使用自定义的ViewModelFactory来创建ViewModel，这样ViewModel也能持有参数
        AppViewModelFactory factory = AppViewModelFactory.getInstance(MyApplication.getInstance());
        return ViewModelProviders.of(this, factory).get(OcrDataVM.class);
    }

    @Override
    protected void setStatusColor() {
        MyStatusBarUtil.setColor(mContext, Color.WHITE);
    }

    @Override
    public void initData() {
        super.initData();

        Intent intent = getIntent();
        content = intent.getStringExtra("content");
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        //设置事件
        initEvent();
        binding.backTv.setOnClickListener(v -> {
            finish();
        });

        binding.contentTv.setText(content);
        // When a finger lifts anywhere in the scroll area, the keyboard opens for contentTv;
        // returning false lets the scroll view still handle the touch, so scrolling keeps working.
        binding.contentScroll.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                PopSoftWindow.showSoftInputFromWindow(binding.contentTv);
            }
            return false;
        });

        // Entry 0 is the default source and entry 1 the default target. The labels are set from
        // the same indices, so they match from and to.
        from = languageInfo.initLanguageData().get(0);
        to = languageInfo.initLanguageData().get(1);
        binding.fromLanguageTv.setText(languageInfo.initLanguageData().get(0).getName());
        binding.toLanguageTv.setText(languageInfo.initLanguageData().get(1).getName());
    }

    @Override
    protected void initEvent() {
        binding.fromLanguageLl.setOnClickListener(this);
        binding.toLanguageLl.setOnClickListener(this);
        binding.exportTv.setOnClickListener(this);
        binding.copy1Tv.setOnClickListener(this);
        binding.copyTv.setOnClickListener(this);

        binding.ivChange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.from_language_ll:
                OperateLanaugerDialog dialog = new OperateLanaugerDialog(this);
                // The chosen entry replaces from and its label, and the next translation uses it.
                dialog.setItem(new LanguageInfo().initLanguageData(), (model) -> {
                    binding.fromLanguageTv.setText(model.getName());
                    from = model;
                    isChange = false;
                });
                dialog.show();
                break;
            case R.id.to_language_ll:
                OperateLanaugerDialog dialog1 = new OperateLanaugerDialog(this);
                // Works like the source picker but sets the target; a pick also clears isChange,
                // so the next translation reads from and to.
                dialog1.setItem(new LanguageInfo().initLanguageData(), (model) -> {
                    binding.toLanguageTv.setText(model.getName());
                    to = model;
                    isChange = false;
                });
                dialog1.show();
                break;
            case R.id.export_tv:
                // After a swap, from and to already equal mCFrom and mCTo because the swap writes
                // both pairs, so either branch sends the swapped languages.
                if (isChange){
                    viewModel.translateContent(binding.contentTv.getText().toString(), mCFrom, mCTo);
                }else {
                    viewModel.translateContent(binding.contentTv.getText().toString(), from, to);
                }

                // Cleared after each request, so the swap pair is read for one translation at
                // most.
                isChange=false;
                break;
            case R.id.copy_1_tv:
                // Copies the translated text from contentTranslateTv, not the source text.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", binding.contentTranslateTv.getText().toString()));
                ToastUtils.showLong("已复制成功");
                break;
            case R.id.copy_tv:
                // Reads contentTv at click time, not the content field.
                ClipboardManager cm1 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm1.setPrimaryClip(ClipData.newPlainText("Label", binding.contentTv.getText().toString()));
                ToastUtils.showLong("已复制成功");
                break;
            case R.id.iv_change:
                // Swap example: with from = A and to = B, mCFrom becomes B and mCTo becomes A, and
                // the labels read B then A. from and to are then reassigned to match, so a second
                // press swaps them back.
                isChange=true;
                mCFrom=to;
                mCTo=from;
                binding.fromLanguageTv.setText(mCFrom.getName());
                binding.toLanguageTv.setText(mCTo.getName());
                from=mCFrom;
                to=mCTo;
                break;

        }
    }

    /**
     * Null until the first swap. They are read only when isChange is true, and only the swap that
     * assigns them sets it.
     */
    private LanguageInfo mCFrom;
    private LanguageInfo mCTo;

    @Override
    public void onResume() {
        super.onResume();
        //再加入View统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //在Activity销毁之前，加入View统计
        //记录Activity的页面，必须有
        //这句代码，否则统计时长会有问题
        MobclickAgent.onPause(this);
    }
}
