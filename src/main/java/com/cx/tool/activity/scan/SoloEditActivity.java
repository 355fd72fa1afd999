/*
 * Shows the scanned images from DataProvider as swipeable pages, opens on the page whose path came
 * in the intent, and starts image editing, PDF creation or text recognition for the page on
 * screen. onCreate reads the extras, drops empty paths, builds one ImageView per path in
 * createView, finds the pager and label in initView, then attaches the adapter and jumps to the
 * starting page in InitUi. nowPath follows the page on screen through onPageSelected and is handed
 * to NewBaseApplication before each action. The camera state read at start is restored in
 * onDestroy, and after a saved edit back() returns the current path to the caller.
 */
package com.cx.tool.activity.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cx.tool.R;
import com.cx.tool.manage.DataProvider;
import com.google.android.material.snackbar.Snackbar;
import com.valrobex.base.NewBaseApplication;
import com.valrobex.base.activity.ImageCutActivity;
import com.valrobex.base.activity.StatusBarActivity;
import com.valrobex.base.adapt.BasePageAdapt;
import com.valrobex.base.constant.CameraTakeState;
import com.valrobex.base.constant.ClassConstant;
import com.valrobex.base.util.MToastUtil;
import com.valrobex.base.viewmodel.CameraViewModel;

import java.util.ArrayList;
import java.util.List;

public class SoloEditActivity extends StatusBarActivity implements ViewPager.OnPageChangeListener {
    // request and result code shared with the image edit screen
    private static final int ResultCode = 666;
    /**
     * Page i, imageViewList entry i and this list's entry i describe the same image once empty
     * paths are removed, so one position indexes all three.
     */
    private List<String> soloImgPathList;
    private final List<ImageView> imageViewList = new ArrayList<>();
    private ViewPager mViewPager;
    /**
     * Starts as the intent's path and is replaced by onPageSelected, so it always names the page
     * on screen.
     */
    private String nowPath;
    private TextView pagePointTv;
    private Context mContext;

    private String fileName;

    /**
     * Each click in soloEditClick sets the camera state to DanZhangTake, so the value seen at
     * entry is kept here and put back in onDestroy.
     */
    private CameraTakeState takeState;
    /**
     * Becomes true only when the edit screen returns ResultCode; back() returns a result only in
     * that case.
     */
    private boolean editResult = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setBlack(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solo_edit);
        mContext = this;
        takeState = CameraViewModel.INSTANCE.getCameraViewModel().getValue();
        fileName = getIntent().getStringExtra("FileNameKey");
        nowPath = getIntent().getStringExtra("FilePathKey");
        if (fileName == null || nowPath == null){
            MToastUtil.show(this,"加载失败,请退出重试");
            return;
        }
        soloImgPathList = DataProvider.getImgPathList();
        // Empty entries get no page, so they leave the list that pages are indexed by.
        soloImgPathList.removeIf(TextUtils::isEmpty);
        // createView must run before InitUi, which hands imageViewList to the adapter, and
        // initView must run before InitUi, which uses mViewPager and pagePointTv.
        createView();
        initView();
        InitUi();
    }

    private void InitUi(){
        BasePageAdapt pageAdapt = new BasePageAdapt<>(imageViewList);
        mViewPager.setAdapter(pageAdapt);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setPageMargin(10);
        if (TextUtils.isEmpty(nowPath)){
            return;
        }
        // Linear search for the starting path: with paths [a, b, c] and nowPath b the pager moves
        // to index 1 and the label reads "2/3". When no entry matches, the pager stays where it is
        // and the label is left unchanged.
        for (int i = 0; i < soloImgPathList.size(); i++) {
            if (nowPath.equals(soloImgPathList.get(i))){
                mViewPager.setCurrentItem(i);
                pagePointTv.setText((i+1)+"/"+imageViewList.size());
                break;
            }
        }

    }

    private void createView() {
        // Clearing lets onActivityResult call this again to rebuild the pages instead of adding a
        // second set.
        if (!imageViewList.isEmpty()){
            imageViewList.clear();
        }
        for (String path : soloImgPathList) {
            ImageView showIV = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.layout_solo_img,null);
            if (TextUtils.isEmpty(path)) {
                continue;
            }

            // A bitmap in the shared cache is shown at once; otherwise the file is loaded through
            // Glide.
            Bitmap bmp = NewBaseApplication.mLruCache.get(path);
            if (bmp == null){
                loadImage(showIV,path);
            }else {
                showIV.setImageBitmap(bmp);
            }
            imageViewList.add(showIV);
        }
    }

    /**
     * Both Glide caches are skipped, so the file is read each time and an image rewritten at the
     * same path after an edit shows its new content.
     */
    private void loadImage(ImageView showIV,String path){
        Glide.with(mContext)
                .load(path)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(showIV);

    }

    private void initView(){
        mViewPager = findViewById(R.id.solo_edit_vp);
        pagePointTv = findViewById(R.id.page_point_tv);
    }


    /**
     * Before branching, every click sets the camera state and stores nowPath in
     * NewBaseApplication, so the screen opened next works on the page now shown.
     */
    public void soloEditClick(View view) {
        int viewId = view.getId();
        CameraViewModel.INSTANCE.changeValue(CameraTakeState.DanZhangTake);
        NewBaseApplication.setImagePath(nowPath);

        if (viewId == R.id.pdf_solo_back){
            back();
        }else if (viewId == R.id.item_tv1){//编辑图片
            Intent cutIntent = new Intent(mContext, ImageCutActivity.class);
            cutIntent.putExtra("UseCamera", "编辑图片");
            // The edit screen is started for a result with ResultCode; onActivityResult rebuilds
            // the pages when it answers with that code.
            startActivityForResult(cutIntent,ResultCode);
        }else if (viewId == R.id.item_tv2){//生成pdf
            Intent changeIntent = new Intent(mContext, ImageToPDFActivity.class);
            changeIntent.putExtra("FileNameKey",fileName);
            mContext.startActivity(changeIntent);
        }else if (viewId == R.id.item_tv3){//识别文字
            Intent wordIntent = new Intent(mContext, ClassConstant.INSTANCE.getWordDiscernActivity());
            mContext.startActivity(wordIntent);
        }else if (viewId == R.id.ok_tv){
            back();
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position indexes both imageViewList and soloImgPathList, which stay aligned as noted on
        // the field.
        pagePointTv.setText((position+1)+"/"+imageViewList.size());
        nowPath = soloImgPathList.get(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CameraViewModel.INSTANCE.changeValue(takeState);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new adapter is built over the rebuilt views and InitUi returns to the page at nowPath,
        // so images changed on disk are read again.
        if (resultCode == ResultCode){
            createView();
            InitUi();
            editResult = true;
            Snackbar.make(getWindow().getDecorView(), "保存成功", Snackbar.LENGTH_SHORT).show();
        }

    }
    /**
     * Without a saved edit the screen finishes with no result set.
     */
    private void back(){
        if (editResult){
            Intent backIntent = new Intent();
            backIntent.putExtra("FilePathKey",nowPath);
            setResult(ResultCode,backIntent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }
}
