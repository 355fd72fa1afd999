/*
 * Runs a capture screen that hosts a Camera2Fragment and lets the user pick a shooting mode,
 * toggle the torch and the qieB flag, or choose gallery images, then hands off to
 * ImageCutActivity. The current mode lives in the shared CameraViewModel state: initUi and the
 * click handlers write it, the observer from setObserve repaints the mode buttons and thumbnails,
 * and takePictureListener reads it after each capture or gallery pick. In DanZhangTake or
 * ShouXieTake that leads straight to ImageCutActivity; in DuoZhangTake the path is collected and
 * the thumbnail and count are refreshed. On the first visit for some use types, a
 * TestFunctionDialog shows a sample image before the fragment is attached, and the trial route
 * saves that sample to disk and forwards it instead of a photo.
 */
package com.valrobex.base.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.module_base.BaseMainApplication;
import com.tamsiree.rxkit.view.RxToast;
import com.valrobex.base.NewBaseApplication;
import com.valrobex.base.R;
import com.valrobex.base.constant.CameraTakeState;
import com.valrobex.base.constant.MConstant;
import com.valrobex.base.dialog.BuyVipDialog;
import com.valrobex.base.dialog.TestFunctionDialog;
import com.valrobex.base.fragment.Camera2Fragment;
import com.valrobex.base.manage.DocumentManage;
import com.valrobex.base.util.CustomFileUtil;
import com.valrobex.base.util.DimensionUtil;
import com.valrobex.base.util.ImagePathTool;
import com.valrobex.base.util.ImageUtil;
import com.valrobex.base.util.LogUtils;
import com.valrobex.base.util.SPUtil;
import com.valrobex.base.util.TryUseFunctionUtils;
import com.valrobex.base.util.camera.CameraThreadPool;
import com.valrobex.base.viewmodel.CameraViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the fragment's CaseListener, so the fragment reports each capture through
 * takePictureListener, and as the one click listener for every control wired in initView.
 */
public class Camera2Activity extends StatusBarActivity implements
        Camera2Fragment.CaseListener
        , View.OnClickListener {
    
    /**
     * Created in onCreate before initView, because initUi calls setFileName on it.
     */
    private        Camera2Fragment          cameraFragment    = null;
    private        ImageView                qieBImage;
    private        ImageView                splashImage;
    private        ImageView                pointRightImg;
    private        TextView                 imageNumTextView;
    //拍摄方式按钮
    private        ViewGroup                bookBtn;
    private        ViewGroup                onePhotoBtn;
    private        ViewGroup                mortPhotoBtn;
    //拍摄方式按钮 结束
    private        ImageView                oneImageView;
    private        ImageView                moreImageView;
    
    private        Context                  mContext;
    //是否开启切边
    private        Boolean                  isAutoQieB        = false;
    /**
     * True after the splash control switched the flash to FLASH_MODE_TORCH, false after it
     * switched to FLASH_MODE_OFF.
     */
    private        Boolean                  isOpen            = false;
    /**
     * Request code for the gallery pick; the MapDepotActivity pick uses the literal 4.
     */
    private final  int                      SELECT_PIC        = 1;
    private        ImageUtil                imageUtil;
    private        String                   useType;
    /**
     * Bound once, at construction, to the list from getMoreImagePathList; its size drives the
     * count badge and decides where the more-images controls lead.
     */
    private final  List<String>             imageList         = NewBaseApplication.getMoreImagePathList();
    private final  int                      testImageId       = R.mipmap.word_scan_ys_ic2;
    private final  int                      tableImageId      = R.mipmap.table_scan_ys_ic2;
    /**
     * Sample drawable shown and saved in trial mode; it changes from testImageId to tableImageId
     * only for the "表格识别" use type.
     */
    private        int                      testFunctionImageId = testImageId;
    //第一次进入拍摄页面
    private        boolean                  firstInto         = false;
    //是否为试用功能
    private        boolean                  isTestFunction         = false;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        this.mContext = this;
        
        // A fresh start builds the fragment; a re-created screen takes back the one that the system
        // restored, or builds one if none was attached yet.
        if (null == savedInstanceState) {
            cameraFragment = Camera2Fragment.newInstance();
        } else {
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.container);
            cameraFragment = restored instanceof Camera2Fragment ? (Camera2Fragment) restored : Camera2Fragment.newInstance();
        }
        // Attaches the listener to whichever instance was chosen above, so captures from that
        // instance reach takePictureListener.
        cameraFragment.setCaseListener(this);
        // initView must come after this line and after the fragment is chosen, since initUi
        // switches on useType and calls into cameraFragment.
        useType = getIntent().getStringExtra("UseCamera");
        
        initView();
        
        // On a first visit the camera container is hidden and the sample image is shown; the
        // fragment is not attached until the dialog's second callback runs.
        if (firstInto) {
            ImageView tempImageView = findViewById(R.id.container_iv);
            ViewGroup viewGroup = findViewById(R.id.container);
            tempImageView.setVisibility(View.VISIBLE);
            viewGroup.setVisibility(View.GONE);
            tempImageView.setImageResource(testFunctionImageId);
            
            // The first callback enters trial mode: mode buttons, qieB control, thumbnails and
            // flash are hidden and isTestFunction is set, so take_photo_btn then takes the
            // sample-file route.
            new TestFunctionDialog(mContext, useType, () -> {
                OneUiMode();
                oneImageView.setVisibility(View.GONE);
                moreImageView.setVisibility(View.GONE);
                splashImage.setVisibility(View.GONE);
                isTestFunction = true;
                return null;
            }, () -> {
                tempImageView.setVisibility(View.GONE);
                viewGroup.setVisibility(View.VISIBLE);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, cameraFragment).commit();
                setObserve();
                return null;
            }).show();
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, cameraFragment).commit();
            setObserve();
        }
        NewBaseApplication.clearMoreImagePathList();
        
    }
    
    private void initView() {
        qieBImage = findViewById(R.id.qie_b_btn);
        splashImage = findViewById(R.id.splash);
        pointRightImg = findViewById(R.id.point_right_btn);
        oneImageView = findViewById(R.id.right_image_choice);
        moreImageView = findViewById(R.id.right_image_choice_more);
        imageNumTextView = findViewById(R.id.image_num_text);
        //拍摄方式按钮
        bookBtn = findViewById(R.id.book_photo_ps_l);
        onePhotoBtn = findViewById(R.id.one_photo_ps_l);
        mortPhotoBtn = findViewById(R.id.more_phone_ps_l);
        //拍摄方式按钮 结束
        
        bookBtn.setOnClickListener(this);
        splashImage.setOnClickListener(this);
        qieBImage.setOnClickListener(this);
        onePhotoBtn.setOnClickListener(this);
        mortPhotoBtn.setOnClickListener(this);
        moreImageView.setOnClickListener(this);
        pointRightImg.setOnClickListener(this);
        findViewById(R.id.camera_back).setOnClickListener(this);
        findViewById(R.id.right_image_choice).setOnClickListener(this);
        findViewById(R.id.take_photo_btn).setOnClickListener(this);
        initUi();
    }
    
    @SuppressLint("NonConstantResourceId")
    public void initUi() {
        // "批量文件扫描" sets DuoZhangTake and, having no break, falls through to the file-scan case, so
        // it shares that file name and the "文件扫描" first-visit key. All three file-scan types
        // therefore show the dialog only once between them. Among the single-shot types only
        // "表格识别" gets a first-visit check, with the table sample. A use type with no case leaves
        // the mode and the controls unchanged.
        switch (useType) {
            case "批量文件扫描":
                CameraViewModel.INSTANCE.changeValue(CameraTakeState.DuoZhangTake);
            case "文件扫描":
            case "添加图片":
                cameraFragment.setFileName("文件扫描");
                isFirstInto("文件扫描");
                break;
            case "拍照搜题":
            case "表格识别":
            case "老照片修复":
            case "图片转Word":
                OneUiMode();
                cameraFragment.setFileName(useType);
                CameraViewModel.INSTANCE.changeValue(CameraTakeState.DanZhangTake);
                if (useType.equals("表格识别")) {
                    testFunctionImageId = tableImageId;
                    isFirstInto("表格识别");
                }
                break;
            case "证件扫描":
                cameraFragment.setFileName("证件扫描");
                break;
            case "文字识别":
                cameraFragment.setFileName("文字识别");
                isFirstInto("文字识别");
                break;
        }
        
    }
    
    //一种模式 用户不能选择
    private void OneUiMode() {
        bookBtn.setVisibility(View.GONE);
        onePhotoBtn.setVisibility(View.GONE);
        mortPhotoBtn.setVisibility(View.GONE);
        qieBImage.setVisibility(View.GONE);
    }
    
    //判断是否为首次进入该页面 是则设置true
    private void isFirstInto(String key) {
        // Only the key's existence marks a visit. Example: on the first "文字识别" visit the key is
        // absent, so firstInto becomes true and the key is stored; on the next visit it exists and
        // firstInto stays false.
        SPUtil spUtil = SPUtil.getInstance();
        if (!spUtil.exists(key)) {
            this.firstInto = true;
            spUtil.putBoolean(key, true);
        }
    }
    
    @Override
    public void takePictureListener() {
        
        // Objects.requireNonNull throws NullPointerException if no mode has been set yet.
        CameraTakeState state = CameraViewModel.INSTANCE.getCameraViewModel().getValue();
        
        switch (Objects.requireNonNull(state)) {
            case DanZhangTake:
            case ShouXieTake:
                // The intent carries only the use type and the qieB flag, and this screen then
                // finishes.
                Intent intent = new Intent(mContext, ImageCutActivity.class);
                intent.putExtra("UseCamera", useType);
                intent.putExtra("IsAutoQieBKey", isAutoQieB);
                startActivity(intent);
                finish();
                break;
            case DuoZhangTake:
                // NewBaseApplication.ImagePath is set by the capture or, for gallery picks, by
                // onActivityResult just before calling here; in DuoZhangTake the screen stays open
                // for more shots.
                String path = NewBaseApplication.ImagePath;
                NewBaseApplication.addImagePath(path);
                showImage(path);
                break;
        }
    }
    
    
    private void setObserve() {
        // The observer is tied to this activity's lifecycle. DuoZhangTake returns early, showing
        // the multi-image thumbnail, arrow and count. The other states break to the shared tail,
        // which restores the single thumbnail and hides the rest.
        CameraViewModel.INSTANCE.getCameraViewModel().observe(this, state -> {
            switch (state) {
                case DanZhangTake:
                    onePhotoBtn.setSelected(true);
                    bookBtn.setSelected(false);
                    mortPhotoBtn.setSelected(false);
                    break;
                case DuoZhangTake:
                    onePhotoBtn.setSelected(false);
                    bookBtn.setSelected(false);
                    mortPhotoBtn.setSelected(true);
                    oneImageView.setVisibility(View.INVISIBLE);
                    moreImageView.setVisibility(View.VISIBLE);
                    pointRightImg.setVisibility(View.VISIBLE);
                    imageNumTextView.setVisibility(View.VISIBLE);
                    return;
                case ShouXieTake:
                    onePhotoBtn.setSelected(false);
                    bookBtn.setSelected(true);
                    mortPhotoBtn.setSelected(false);
                    break;
                
            }
            oneImageView.setVisibility(View.VISIBLE);
            moreImageView.setVisibility(View.INVISIBLE);
            pointRightImg.setVisibility(View.INVISIBLE);
            imageNumTextView.setVisibility(View.INVISIBLE);
        });
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContext = null;
    }
    
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.take_photo_btn) {
            // Trial route, also taken when no fragment exists. Inside checkPower's callback, a
            // CameraThreadPool thread decodes and saves the sample once per use type as useType +
            // ".jpg" under DocumentManage.imageSavePath, reusing the file afterwards, and records
            // it as the image path.
            if (isTestFunction || cameraFragment == null) {
                checkPower(() -> {
                    CameraThreadPool.execute(() -> {
                        String filePath = DocumentManage.imageSavePath + File.separator + useType + ".jpg";
                        File file = new File(filePath);
                        if (!file.exists()) {
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), testFunctionImageId);
                            CustomFileUtil.INSTANCE.saveFile(bitmap, filePath);
                        }
                        NewBaseApplication.setImagePath(filePath);
                        
                        // Mode change and navigation return to the UI thread; this route forces
                        // DanZhangTake, always sends IsAutoQieBKey as true and passes
                        // isTestFunction as firstTestFunctionKey.
                        runOnUiThread(() -> {
                            CameraViewModel.INSTANCE.changeValue(CameraTakeState.DanZhangTake);
                            Intent intent2 = new Intent(mContext, ImageCutActivity.class);
                            intent2.putExtra("UseCamera", useType);
                            intent2.putExtra("IsAutoQieBKey", true);
                            intent2.putExtra("firstTestFunctionKey", isTestFunction);
                            startActivity(intent2);
                            finish();
                        });
                    });
                    return null;
                });
            } else {
                // A normal capture happens only when TryUseFunctionUtils.isVip passes; the result
                // then comes back through takePictureListener.
                if (TryUseFunctionUtils.isVip(mContext)) {
                    cameraFragment.takePicture();
                }
            }
        }
        
        if (v.getId() == R.id.splash) {
            if (cameraFragment == null) return;
            // Each click flips between torch and off and swaps the icon to match.
            if (isOpen) {
                cameraFragment.setFlashMode(Camera2Fragment.FLASH_MODE_OFF);
                isOpen = false;
                splashImage.setImageResource(R.mipmap.close_light);
            } else {
                cameraFragment.setFlashMode(Camera2Fragment.FLASH_MODE_TORCH);
                isOpen = true;
                splashImage.setImageResource(R.mipmap.camera_light);
            }
        }
        
        if (v.getId() == R.id.camera_back) {
            finish();
        }
        
        // 右下角小图标
        if (v.getId() == R.id.right_image_choice) {
            if (TryUseFunctionUtils.isVip(mContext)) {
                settingImage();
            }
        }
        
        // 书写方式按钮
        if (v.getId() == R.id.book_photo_ps_l) {
            // ShouXieTake and DuoZhangTake require MConstant.isVipUser, otherwise a BuyVipDialog
            // opens; DanZhangTake below has no such gate.
            if (MConstant.isVipUser) {
                CameraViewModel.INSTANCE.changeValue(CameraTakeState.ShouXieTake);
            } else {
                new BuyVipDialog(mContext).show();
            }
        }
        
        // 单张模式
        if (v.getId() == R.id.one_photo_ps_l) {
            CameraViewModel.INSTANCE.changeValue(CameraTakeState.DanZhangTake);
        }
        
        // 多张模式
        if (v.getId() == R.id.more_phone_ps_l) {
            if (MConstant.isVipUser) {
                CameraViewModel.INSTANCE.changeValue(CameraTakeState.DuoZhangTake);
            } else {
                new BuyVipDialog(mContext).show();
                
            }
        }
        
        // 多张模式右侧按钮或者查选图片小箭头
        if (v.getId() == R.id.right_image_choice_more || v.getId() == R.id.point_right_btn) {
            // With at least one collected image this moves on to ImageCutActivity and finishes;
            // with none it opens MapDepotActivity with request code 4, handled in
            // onActivityResult.
            if (imageList.size() > 0) {
                Intent intent = new Intent(mContext, ImageCutActivity.class);
                intent.putExtra("UseCamera", useType);
                intent.putExtra("IsAutoQieBKey", isAutoQieB);
                startActivity(intent);
                finish();
            } else {
                Intent i = new Intent(mContext, MapDepotActivity.class);
                i.putExtra("backChoiceKey", "backChoiceImageList");
                startActivityForResult(i, 4);
            }
        }
        
        // 切边开关
        if (v.getId() == R.id.qie_b_btn) {
            // Flip first, then loadQieBState shows the icon and toast for the new value.
            isAutoQieB = !isAutoQieB;
            loadQieBState();
        }
    }
    
    // 加载切边开关的状态
    private void loadQieBState() {
        if (isAutoQieB) {
            qieBImage.setImageResource(R.mipmap.camera_jq);
            RxToast.showToastShort(R.string.open_auto_qb);
        } else {
            qieBImage.setImageResource(R.mipmap.zt);
            RxToast.showToastShort(R.string.close_auto_qb);
        }
    }
    
    // 从相册选择图片
    private void settingImage() {
        // Clears the application's needSplashAd flag before handing control to the system picker.
        BaseMainApplication.Companion.setNeedSplashAd(false);
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, SELECT_PIC);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 equals Activity.RESULT_CANCELED, so a cancelled result returns early for either
        // request code.
        if (resultCode == 0) {
            return;
        }
        if (requestCode == SELECT_PIC && data != null) {
            try {
                Uri uri = data.getData();
                // A non-empty resolved path becomes the application image path and goes through
                // takePictureListener, so a gallery pick follows the same per-mode route as a
                // capture. Any exception is printed and ignored.
                String path = ImagePathTool.getPath(Camera2Activity.this, uri);
                if (path != null && !TextUtils.isEmpty(path)) {
                    NewBaseApplication.setImagePath(path);
                    takePictureListener();
                }
                LogUtils.showLog("获取图片的路径：" + path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // MapDepotActivity answers with result code 454 and the chosen paths under
        // "backChoiceKey". Example: [a, b, c] added to an empty list gives a badge of 3 and shows
        // c as the thumbnail.
        if (requestCode == 4 && resultCode == 454) {
            if (data != null) {
                ArrayList<String> backImagePaths = data.getStringArrayListExtra("backChoiceKey");
                if (!backImagePaths.isEmpty()) {
                    imageList.addAll(backImagePaths);
                    showImage(backImagePaths.get(backImagePaths.size() - 1));
                }
            }
        }
    }
    
    /**
     * Pixel size for 30dp, computed on the first showImage together with imageUtil.
     */
    int roundImageSize = 0;
    
    /**
     * The badge shows imageList.size() at call time, so callers add paths before calling; padding
     * is cleared before the rounded image loads into moreImageView.
     */
    void showImage(String path) {
        int playPointSize = imageList.size();
        imageNumTextView.setText(String.valueOf(playPointSize));
        File imageFile = new File(path);
        if (imageUtil == null) {
            imageUtil = new ImageUtil();
            roundImageSize = DimensionUtil.dip2px(this, 30);
        }
        moreImageView.setPadding(0, 0, 0, 0);
        imageUtil.loadRoundImage(NewBaseApplication.getContext(), roundImageSize, imageFile, 0, moreImageView);
    }
    
}
