/*
 * Lets the user adjust the crop frame of each page, then writes the crops back over the source
 * files and hands off to the next step. onCreate fills imageList from the shared camera state and
 * builds one CropView page per path through MultiDiscernAdapt, showing the loading dialog while
 * ImageCutSetupRunnable does the rest of the setup. Confirm crops every page on the UI thread,
 * saves the crops on CameraThreadPool, and returns to the UI thread for handOn, which picks the
 * next screen by useType.
 */
package com.valrobex.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valrobex.base.NewBaseApplication;
import com.valrobex.base.R;
import com.valrobex.base.adapt.MultiDiscernAdapt;
import com.valrobex.base.constant.CameraTakeState;
import com.valrobex.base.constant.ClassConstant;
import com.valrobex.base.dialog.LoadingDialog;
import com.valrobex.base.dialog.WordDiscernLanguageDialog;
import com.valrobex.base.util.CustomFileUtil;
import com.valrobex.base.util.camera.CameraThreadPool;
import com.valrobex.base.viewmodel.CameraViewModel;

import java.util.ArrayList;
import java.util.List;

import activity.ImageCutSetupRunnable;
import activity.ImageCutTouchListener;

/**
 * Crops the page(s) just taken or picked: NewBaseApplication.ImagePath in single-page modes, its
 * page list in multi-page mode. Each page is cropped in place; then the screen that the
 * "UseCamera" mode names takes over, or, for a caller's own edit, result REQUEST_CODE goes back
 * with the page's path under "FilePathKey".
 */
public class ImageCutActivity extends StatusBarActivity implements View.OnClickListener {
    public static final int REQUEST_CODE = 666;
    public ViewPager viewPage;
    public MultiDiscernAdapt adapt;
    public List<String> imageList = new ArrayList<>();
    public TextView pageShowText;
    public TextView tsText;
    /**
     * The recognition language is passed on as the "languageCode" extra; it stays "CHN_ENG" unless
     * the language dialog picks another.
     */
    public String languageCode = "CHN_ENG";
    private String useType;
    private LoadingDialog loadingDialog;
    private WordDiscernLanguageDialog languageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before super.onCreate, because that is where StatusBarActivity reads the
        // flag.
        setBlack(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_cut);
        // useType sets the title, whether the language button shows, and, through nextScreen,
        // which screen follows. It may be null, which nextScreen treats as no match.
        useType = getIntent().getStringExtra("UseCamera");
        viewPage = findViewById(R.id.image_cut_vp);
        pageShowText = findViewById(R.id.page_show_text);
        tsText = findViewById(R.id.ts_text);
        tsText.setOnTouchListener(new ImageCutTouchListener(this));
        ((TextView) findViewById(R.id.cut_title)).setText(useType);
        TextView language = findViewById(R.id.cut_language);
        // The language choice only matters for text recognition, so the button shows only in
        // "文字识别" mode.
        language.setVisibility("文字识别".equals(useType) ? View.VISIBLE : View.GONE);
        language.setOnClickListener(this);
        findViewById(R.id.cut_back).setOnClickListener(this);
        findViewById(R.id.cut_rotate).setOnClickListener(this);
        findViewById(R.id.cut_auto).setOnClickListener(this);
        findViewById(R.id.cut_confirm).setOnClickListener(this);

        // In multi-page mode (DuoZhangTake) every page in the shared list is cropped; any other
        // mode crops only the single ImagePath.
        if (CameraViewModel.INSTANCE.getCameraViewModel().getValue() == CameraTakeState.DuoZhangTake) {
            imageList.addAll(NewBaseApplication.getMoreImagePathList());
        } else {
            imageList.add(NewBaseApplication.ImagePath);
        }
        // This boolean extra, false when absent, makes each page start with its frame auto-fitted.
        adapt = new MultiDiscernAdapt(imageList, getIntent().getBooleanExtra("IsAutoQieBKey", false));
        getLoadingDialog().show();
        // Because this already runs on the UI thread, runOnUiThread runs the setup at once rather
        // than after onCreate returns.
        runOnUiThread(new ImageCutSetupRunnable(this));
    }

    public LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        return loadingDialog;
    }

    public WordDiscernLanguageDialog getLanguageDialog() {
        if (languageDialog == null) {
            languageDialog = new WordDiscernLanguageDialog(this);
            languageDialog.setClickListener((name, language) -> {
                languageCode = language;
                ((TextView) findViewById(R.id.cut_language)).setText(name);
                languageDialog.dismiss();
            });
        }
        return languageDialog;
    }

    /** Keeps the "n/N" counter on the page shown. */
    public void initPageInfo() {
        viewPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions count from zero, so the first of three pages reads "1/3".
                pageShowText.setText((position + 1) + "/" + imageList.size());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cut_back) {
            finish();
        } else if (id == R.id.cut_rotate) {
            adapt.getPage(viewPage, viewPage.getCurrentItem()).rotate(90);
        } else if (id == R.id.cut_auto) {
            adapt.getPage(viewPage, viewPage.getCurrentItem()).autoCrop();
        } else if (id == R.id.cut_language) {
            getLanguageDialog().showAtLocation(v, Gravity.CENTER, 0, 0);
        } else if (id == R.id.cut_confirm) {
            getLoadingDialog().show();
            // getPage may create a CropView for a page never shown, so this loop stays on the UI
            // thread; only the file writes move off it.
            List<Bitmap> pages = new ArrayList<>();
            for (int i = 0; i < imageList.size(); i++) {
                // Index i in pages matches index i in imageList, and the save loop relies on that
                // to overwrite each source file with its own crop.
                pages.add(adapt.getPage(viewPage, i).crop());
            }
            CameraThreadPool.execute(() -> {
                for (int i = 0; i < imageList.size(); i++) {
                    CustomFileUtil.INSTANCE.saveFile(pages.get(i), imageList.get(i));
                }
                // handOn dismisses the dialog and starts activities, so it goes back to the UI
                // thread after every page is written.
                runOnUiThread(this::handOn);
            });
        }
    }

    /**
     * When there is a next screen, it forwards the incoming PapersTypeKey and firstTestFunctionKey
     * extras along with the chosen language and the mode title. Otherwise it returns the first
     * page's path to the caller. Either way, this screen then finishes.
     */
    private void handOn() {
        getLoadingDialog().dismiss();
        // This is null both for an unmatched mode and when the ClassConstant getter yields null,
        // and both cases take the result branch.
        Class<? extends Activity> next = nextScreen();
        if (next != null) {
            Intent intent = new Intent(this, next);
            intent.putExtra("PapersTypeKey", getIntent().getStringExtra("PapersTypeKey"));
            intent.putExtra("firstTestFunctionKey", getIntent().getBooleanExtra("firstTestFunctionKey", false));
            intent.putExtra("languageCode", languageCode);
            intent.putExtra("title", useType);
            // The card screen reads filePath as a saved record to reopen; its pages are the shared list.
            if (!"证件扫描".equals(useType)) intent.putExtra("filePath", imageList.get(0));
            startActivity(intent);
        } else {
            // The caller reads FilePathKey under result code REQUEST_CODE and receives the first
            // page's path.
            setResult(REQUEST_CODE, new Intent().putExtra("FilePathKey", imageList.get(0)));
        }
        finish();
    }

    /**
     * Maps the mode title to the screen that comes next; for example, "批量文件扫描" leads to the same
     * screen as "文件扫描". String.valueOf turns a null useType into "null", which falls to the
     * default and returns null instead of throwing inside the switch.
     */
    private Class<? extends Activity> nextScreen() {
        ClassConstant screens = ClassConstant.INSTANCE;
        switch (String.valueOf(useType)) {
            case "文件扫描":
            case "批量文件扫描":
                return screens.getFileScannerActivity();
            case "表格识别":
                return screens.getTableDiscernActivity();
            case "图片转Word":
                return screens.getImageBeWordActivity();
            case "老照片修复":
                return screens.getImageEnhanceActivity();
            case "文字识别":
                return screens.getWordDiscernActivity();
            case "证件扫描":
                return screens.getPapersScannerActivity();
            case "拍照搜题":
                return screens.getPhotoSearchProblemActivity();
            default:
                return null;
        }
    }
}
