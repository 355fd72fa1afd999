/*
 * Runs a document-scanning camera screen: the user picks a document type from a horizontal
 * carousel, then takes one or two photos or picks one from the gallery, and the result goes to
 * ImageCutActivity. When launched with the "UseCamera" extra set to the signature or
 * identification-photo mode, it skips the carousel and returns or forwards a single shot. The
 * chosen type is held in cameraTakeState, which decides the mask passed to cameraView through
 * initParams. For two-shot types, photoNum and saveMorePathList carry progress across successive
 * picture callbacks. Visibility of content_frame marks whether the user is still choosing a type,
 * and several handlers check it.
 */
package com.baidu.camera.ui.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.camera.ui.R;
import com.baidu.camera.ui.adapt.PapersAdapt;
import com.baidu.camera.ui.crop.ItemTestFunctionView;
import com.baidu.camera.ui.util.DataPrivateer;
import com.example.module_base.utils.permission.PermissionUtils;
import com.tamsiree.rxkit.RxFileTool;
import com.tamsiree.rxkit.view.RxToast;
import com.valrobex.base.NewBaseApplication;
import com.valrobex.base.activity.ImageCutActivity;
import com.valrobex.base.constant.CameraTakeState;
import com.valrobex.base.constant.ClassConstant;
import com.valrobex.base.dialog.KnowCasePopupWindow;
import com.valrobex.base.dialog.PaperTestFunctionDialog;
import com.valrobex.base.manage.DocumentManage;
import com.valrobex.base.util.CustomFileUtil;
import com.valrobex.base.util.LogUtils;
import com.valrobex.base.util.MToastUtil;
import com.valrobex.base.util.SPUtil;
import com.valrobex.base.util.TryUseFunctionUtils;
import com.valrobex.base.util.camera.CameraThreadPool;
import com.valrobex.base.viewmodel.CameraViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the back, start, camera-switch and info views, and as a
 * global-layout listener whose callback builds the start-button animation once.
 */
public class MCameraActivity extends Activity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    // 选择图片去本地的请求码
    private static final int REQUEST_CODE_PICK_IMAGE = 100;
    /**
     * Values the caller may pass in the "localLoad" extra; onCreate maps JSZ, XSZ, YHK, TYP and
     * YZZ to carousel positions, and any other value except NULL_CODE falls back to position 1.
     */
    public static final int XSZ_CODE = 2;
    public static final int JSZ_CODE = 1;
    public static final int SFZ_CODE = 4;
    public static final int YHK_CODE = 3;
    public static final int TYP_CODE = 5;
    public static final int YZZ_CODE = 6;
    /**
     * Default for a missing "localLoad" extra, so an absent value is told apart from every real
     * code.
     */
    public static final int NULL_CODE = 60;

    /**
     * 需要进行检测的图片路径
     * 保存的图片路径
     * 本地选择的图片路径
     */
    private String outputPath;
    /**
     * File form of outputPath, rebuilt by each initParams call and handed to
     * cameraView.takePicture as the capture target.
     */
    private File outputFile;
    /**
     * Toggles the flash mode between 0 and 1, with any mode other than 0 treated as on and
     * switched to 0, then refreshes the button icon to match.
     */
    private final View.OnClickListener lightButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (cameraView.getCameraControl().getFlashMode() == 0) {
                cameraView.getCameraControl().setFlashMode(1);
            } else {
                cameraView.getCameraControl().setFlashMode(0);
            }
            updateFlashMode();
        }
    };

    /**
     * 动态申请相机权限的请求码
     */
    private static final int PERMISSIONS_REQUEST_CAMERA = 800;
    /**
     * 主线程处理器
     */
    private final Handler handler = new Handler();
    /**
     * 相机预览界面
     */
    private CameraView cameraView;
    /**
     * 闪光灯按钮
     */
    private ImageView lightButton;

    /**
     * 相册按钮
     */
    private ImageView albumButton;

    /**
     *  底部选择证件
     */
    private RecyclerView zhengJianChoiceRv;

    /**
     * 底部的证件选择按钮布局
     */
    private ViewGroup bottomLayout;

    /**
     * 显示的证件图片
     */
    private ImageView contentImg;

    /**
     * 开始识别按钮
     */
    private Button startMarkPapers;

    /**
     * 开始识别按钮动画
     */
    private Animation scanAnim;


    /**
     * Created on the first tap of the info text and reused on later taps.
     */
    private KnowCasePopupWindow menuWindow;
    /**
     * Mode strings compared against the "UseCamera" extra; the signature mode gets a small mask,
     * and the identification mode starts on the front camera.
     */
    private final String fileQingMing = "文件签名";
    private final String identificationPhoto = "证件照";

    /**
     * 当前使用的摄像头
     */
    private int cameraId = 0;

    /**
     * Mask keys accepted by initParams; MASK_TYPE_Null matches no case there, so it falls to the
     * default status.
     */
    public static final String MASK_TYPE_SMALL = "SMALL";
    public static final String MASK_TYPE_XSZ = "MASK_TYPE_XSZ";
    public static final String MASK_TYPE_XSZ_X2 = "MASK_TYPE_XSZ_X2";
    public static final String MASK_TYPE_Identification = "Identification";
    public static final String MASK_TYPE_Null = "null";

    /**
     * Unregisters itself first so later layout passes do not call it again, then builds the
     * animation.
     */
    @Override
    public void onGlobalLayout() {
        startMarkPapers.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        initBtnAnim();
        LogUtils.d("加载动画");
    }

    /**
     * Builds the start button's pulse only once; it is called here and from onResume, and the null
     * check keeps a running animation from being replaced.
     */
    private void initBtnAnim() {
        if (scanAnim != null) {
            return;
        }
        float fromXY = 1.0f;
        float toXY = 1.2f;
        // Scales from 1.0 to 1.2 about the button's centre; with a 500 ms duration and REVERSE
        // repeat, one grow-and-shrink cycle takes 1000 ms and repeats forever.
        scanAnim = new ScaleAnimation(fromXY, toXY, fromXY, toXY, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scanAnim.setDuration(500);
        scanAnim.setInterpolator(new LinearInterpolator());
        scanAnim.setRepeatMode(Animation.REVERSE);
        scanAnim.setRepeatCount(Animation.INFINITE);
        // A hardware layer lets the endlessly repeating scale redraw from a cached layer.
        startMarkPapers.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_ocr_activity_camera2);
        zhengJianChoiceRv = findViewById(R.id.zheng_jian_choice_rv);
        bottomLayout = findViewById(R.id.bottom_layout);
        contentImg = findViewById(R.id.show_img);
        startMarkPapers = findViewById(R.id.start_mark_papers);
        startMarkPapers.setOnClickListener(this);
        cameraView = findViewById(R.id.camera_view);
        lightButton = findViewById(R.id.light_button);
        lightButton.setOnClickListener(lightButtonOnClickListener);
        ImageView takePhotoButton = findViewById(R.id.take_photo_button);
        albumButton = findViewById(R.id.album_button);
        albumButton.setOnClickListener(albumButtonOnClickListener);
        takePhotoButton.setOnClickListener(takeButtonOnClickListener);
        findViewById(R.id.camera_back).setOnClickListener(this);

        // moduleType keeps this value for the whole session; when it is non-null, capture and back
        // handling finish the screen instead of using the multi-shot flow.
        String useCamera = getIntent().getStringExtra("UseCamera");
        moduleType = useCamera;
        // Used only when "UseCamera" is absent; it preselects a carousel entry, for example
        // YHK_CODE (3) selects position 2.
        int localLoad = getIntent().getIntExtra("localLoad", NULL_CODE);
        int defaultPosition = 1;
        boolean isIdentification = useCamera != null && useCamera.equals(identificationPhoto);
        // The identification flag is passed into camera setup, and the permission callback is
        // wired before any capture can start.
        cameraView.initCamera(isIdentification);
        cameraView.getCameraControl().setPermissionCallback(permissionCallback);

        // Applies the current orientation at once, because onConfigurationChanged only fires on
        // later changes.
        setOrientation(getResources().getConfiguration());

        if (useCamera != null) {
            // 传入extra时，需根据参数modify桢框
            if (useCamera.equals(fileQingMing)) {
                initQiaMingUi();
            } else if (useCamera.equals(identificationPhoto)) {
                initIdentificationUi();
            }
            // Special modes show the bottom button row, since they skip the carousel step that
            // normally reveals it.
            bottomBthUiChange(false);
        } else {
            if (localLoad != NULL_CODE) {
                if (localLoad == JSZ_CODE) {
                    defaultPosition = 6;
                } else if (localLoad == XSZ_CODE) {
                    defaultPosition = 7;
                } else if (localLoad == YHK_CODE) {
                    defaultPosition = 2;
                } else if (localLoad == TYP_CODE || localLoad == YZZ_CODE) {
                    defaultPosition = 3;
                } else {
                    // Unknown codes such as SFZ_CODE still run the first-use demo check and keep
                    // the default position 1.
                    isFirstInto();
                    defaultPosition = 1;
                }
                // With a preselected type, the bottom row stays hidden until the user presses the
                // start button.
                bottomBthUiChange(true);
            } else {
                isFirstInto();
            }

            // Both carousel paths start with the neutral mask, which initParams resolves to its
            // default status.
            initParams(MASK_TYPE_Null);
        }

        // defaultPosition must be a valid index into the papers list, because the same index is
        // read on the next line to seed cameraTakeState.
        PapersAdapt papersAdapt = new PapersAdapt(this, DataPrivateer.getPapersItemList(),defaultPosition);
        // The type shown first counts as chosen until the carousel reports another.
        cameraTakeState = DataPrivateer.getPapersItemList().get(defaultPosition).getPapersType();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        zhengJianChoiceRv.setLayoutManager(layoutManager);
        zhengJianChoiceRv.setAdapter(papersAdapt);
        zhengJianChoiceRv.scrollToPosition(defaultPosition);
        // Each pick from the carousel shows that type's sample image, shows content_frame again
        // and replaces the type used by the later capture and routing.
        papersAdapt.setOnItemListener((intent, isDown) -> {
            contentImg.setImageResource(intent.getImageContentId());
            findViewById(R.id.content_frame).setVisibility(View.VISIBLE);
            cameraTakeState = intent.getPapersType();
        });


        TextView a4Content = findViewById(R.id.a4_content);

        SpannableString ss = new SpannableString("《隐私政策》");
        // The clickable span covers the whole link text and opens the agreement screen with
        // type_key 2.
        ss.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(MCameraActivity.this, ClassConstant.INSTANCE.getAgreementContentActivity());
                intent.putExtra("type_key", 2);
                startActivity(intent);
            }
        }, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(getString(R.string.data_tt));
        sb.append(ss);

        a4Content.setText(sb);
        // Without LinkMovementMethod, taps on the ClickableSpan would not be delivered.
        a4Content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Type chosen in the carousel; it selects the mask in onClick, decides single or two-shot
     * handling in isDisTwoFile and takeMorePhoto, and supplies PapersTypeKey to the crop screen.
     */
    private CameraTakeState cameraTakeState;

    /**
     * The argument means "hide": true sets GONE and false sets VISIBLE.
     */
    private void bottomBthUiChange(boolean isHidden) {
        int value = isHidden ? View.GONE : View.VISIBLE;
        bottomLayout.setVisibility(value);
    }

    // 演示功能
    private void isFirstInto() {
        // firstInto turns true only when the preference key is missing, and the key is stored at
        // once, so the demo dialog appears on the first visit only. It can also still be true from
        // an earlier call in this same activity.
        SPUtil instance = SPUtil.getInstance();
        String tipStr = "证件扫描";
        if (!instance.exists(tipStr)) {
            firstInto = true;
            instance.putBoolean(tipStr, true);
        }
        if (!firstInto) {
            return;
        }
        // The first lambda switches to the demo capture view, hands it the shared path list, and
        // routes its success to the crop screen. It also stops the camera and the pulse animation.
        // The second lambda clears firstInto so no demo flag reaches the crop screen.
        PaperTestFunctionDialog paperTestFunctionDialog = new PaperTestFunctionDialog(
                MCameraActivity.this,
                () -> {
                    ItemTestFunctionView takePic = findViewById(R.id.take_test_picture_container);
                    takePic.setVisibility(View.VISIBLE);
                    findViewById(R.id.take_picture_container).setVisibility(View.GONE);
                    takePic.setSaveMorePathList(saveMorePathList);
                    ItemTestFunctionView.EndCallBack isDownLoadLocalOcr = new ItemTestFunctionView.EndCallBack() {
                        @Override
                        public void startCallBack() {
                        }

                        @Override
                        public void successCallBack() {
                            goToImageCutActivity();
                        }

                        @Override
                        public void endCallBack() {
                        }
                    };
                    takePic.setOnEndCallBack(isDownLoadLocalOcr);

                    if (cameraView != null) {
                        cameraView.stop();
                        startMarkPapers.clearAnimation();
                        LogUtils.d("演示功能，清理资源");
                    }
                    return null;
                },
                () -> {
                    firstInto = false;
                    return null;
                }
        );
        paperTestFunctionDialog.show();
    }
    /**
     * Signature mode hides the carousel, the content frame and the gallery button, then applies
     * the small mask.
     */
    private void initQiaMingUi() {
        zhengJianChoiceRv.setVisibility(View.GONE);
        findViewById(R.id.content_frame).setVisibility(View.GONE);
        albumButton.setVisibility(View.GONE);
        initParams(MASK_TYPE_SMALL);
    }

    private void initIdentificationUi() {
        // Identification mode begins with cameraId 1; onClick may later replace it with the value
        // returned by changeCameraLocation, and that id is sent as FileIdKey.
        cameraId = 1;
        lightButton.setVisibility(View.INVISIBLE);
        View changeCamera = findViewById(R.id.change_front_back_camera);
        View take_picture_inform_tv = findViewById(R.id.take_picture_inform_tv);

        changeCamera.setVisibility(View.VISIBLE);
        take_picture_inform_tv.setVisibility(View.VISIBLE);

        take_picture_inform_tv.setOnClickListener(this);
        changeCamera.setOnClickListener(this);

        zhengJianChoiceRv.setVisibility(View.GONE);
        findViewById(R.id.content_frame).setVisibility(View.GONE);
        initParams(MASK_TYPE_Identification);
    }

    /**
     * Stops the preview and the pulse while hidden; onResume starts both again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (cameraView != null) {
            cameraView.stop();
        }
        if (scanAnim != null) {
            scanAnim.cancel();
            startMarkPapers.clearAnimation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initBtnAnim();
        if (cameraView != null) {
            cameraView.start();
        }
        if (scanAnim != null) {
            scanAnim.start();
            startMarkPapers.startAnimation(scanAnim);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the auto-focus timer from the camera thread pool so it does not outlive the
        // screen.
        doClear();
    }

    /**
     * Each call resets outputPath and outputFile, and also converts a mask or content key into the
     * integer status for cameraView.setMaskType.
     */
    private void initParams(String type) {
        outputPath = CustomFileUtil.INSTANCE.getUsuallyImagePath("证件扫描");

        outputFile = new File(outputPath);
        // A switch on a null String throws a NullPointerException, so null is replaced with the
        // general type first, which maps to status 0.
        if (type == null) {
            type = CONTENT_TYPE_GENERAL;
        }

        // Status keeps its initial 6 for the identification mask because that case assigns
        // nothing. Every key not listed, such as MASK_TYPE_Null, gets 66.
        int status = 6;
        switch (type) {
            case CONTENT_TYPE_GENERAL:
                status = 0;
                break;
            case CONTENT_TYPE_ID_CARD_FRONT:
                status = 1;
                break;
            case CONTENT_TYPE_ID_CARD_BACK:
                status = 2;
                break;
            case CONTENT_TYPE_BANK_CARD:
                status = 11;
                break;
            case CONTENT_TYPE_PASSPORT:
                status = 21;
                break;
            case MASK_TYPE_SMALL:
                status = 661;
                break;
            case CONTENT_TYPE_STANDARD:
                status = 211;
                break;
            case MASK_TYPE_XSZ:
                status = 665;
                break;
            case MASK_TYPE_XSZ_X2:
                status = 666;
                break;
            case MASK_TYPE_Identification:
                break;
            default:
                status = 66;
                break;
        }
        cameraView.setMaskType(status);
    }


    /**
     * Uses the same encoding as the flash toggle: mode 1 shows the "on" icon and any other mode
     * shows "off".
     */
    private void updateFlashMode() {
        if (cameraView.getCameraControl().getFlashMode() == 1) {
            lightButton.setImageResource(R.drawable.bd_ocr_light_on);
        } else {
            lightButton.setImageResource(R.drawable.bd_ocr_light_off);
        }
    }


    /**
     * After the storage-permission prompt, picking is refused while the type chooser is still
     * visible. The gallery is opened only when TryUseFunctionUtils.isVip returns true, and the
     * result returns to onActivityResult under request code 100.
     */
    private final View.OnClickListener albumButtonOnClickListener = (view) -> {
        List<String> permission = new ArrayList<>();
        permission.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        PermissionUtils.INSTANCE.askPermission(this,
                "我们将向您申请存储权限以访问手机图片，是否前往授权",
                permission,
                () -> {
                    if (findViewById(R.id.content_frame).getVisibility() == View.VISIBLE) {
                        RxToast.showToast("请选择A4纸并点击立即制作");
                        return null;
                    }
                    if (TryUseFunctionUtils.isVip(MCameraActivity.this)) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        MCameraActivity.this.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                    }
                    return null;
                });
    };

    /**
     * 拍照或拍证件
     */
    private final View.OnClickListener takeButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            List<String> permission = new ArrayList<>();
            permission.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            PermissionUtils.INSTANCE.askPermission(MCameraActivity.this,
                    "我们将向您申请存储权限以访问手机图片，是否前往授权",
                    permission,
                    () -> {
                        // Capture is refused while the type chooser is visible, so a shot is
                        // always tied to the type fixed by the start button.
                        if (findViewById(R.id.content_frame).getVisibility() == View.VISIBLE) {
                            RxToast.showToast("请选择A4纸并点击立即制作");
                            return null;
                        }
                        if (TryUseFunctionUtils.isVip(MCameraActivity.this)) {
                            // The save directory is created before capture, and the photo is
                            // written to the outputFile set by the latest initParams call.
                            RxFileTool.createOrExistsDir(DocumentManage.imageSavePath);
                            cameraView.takePicture(outputFile, takePictureCallback);
                        }
                        return null;
                    });

        }

    };

    /**
     * Handles each finished capture; a two-shot type needs this callback twice before leaving the
     * screen.
     */
    private final CameraView.OnTakePictureCallback takePictureCallback = new CameraView.OnTakePictureCallback() {

        @Override
        public void onPictureTaken(final Bitmap bitmap) {
            // The work is posted to the handler created with the activity, so intents, finish and
            // UI updates run on the thread that owns this activity.
            handler.post(() -> {
                // Special modes end here: identification opens the create-photo screen with the
                // camera id, signature mode returns result code 666 with the path, and any other
                // non-null mode simply finishes.
                if (moduleType != null) {
                    Intent intent = new Intent();
                    intent.putExtra("FilePathKey", outputPath);
                    if (moduleType.equals(identificationPhoto)) {
                        intent.putExtra("FileIdKey", cameraId);
                        intent.setClass(MCameraActivity.this, ClassConstant.INSTANCE.getCreateIndentPhotoActivity());
                        startActivity(intent);
                    } else if (moduleType.equals(fileQingMing)) {
                        setResult(666, intent);
                    }
                    finish();
                    return;
                }

                // Each shot's path is appended before the completion check. For example, with
                // IDCord the first shot leaves photoNum at 2 and returns early, and the second
                // shot makes takeMorePhoto return true, so both paths go to the crop screen.
                saveMorePathList.add(outputPath);
                if (isDisTwoFile()) {
                    if (!takeMorePhoto()) {
                        return;
                    }
                }

                goToImageCutActivity();

            });
        }


    };

    /**
     * Two-shot types hand over the whole path list and the DuoZhangTake state. Other types hand
     * over only outputPath with DanZhangTake, and cameraTakeState must already be set because its
     * type is passed on.
     */
    final void goToImageCutActivity() {
        if (isDisTwoFile()) {
            NewBaseApplication.setMoreImagePathList(saveMorePathList);
            CameraViewModel.INSTANCE.changeValue(CameraTakeState.DuoZhangTake);
        } else {
            NewBaseApplication.setImagePath(outputPath);
            CameraViewModel.INSTANCE.changeValue(CameraTakeState.DanZhangTake);
        }

        Intent intent1 = new Intent(MCameraActivity.this, ImageCutActivity.class);
        intent1.putExtra("UseCamera", "证件扫描");
        intent1.putExtra("PapersTypeKey", cameraTakeState.getType());
        intent1.putExtra("IsAutoQieBKey", true);
        // The demo flag is added only while firstInto is still true, which happens after the demo
        // runs and its cancel callback never cleared it.
        if (firstInto) {
            intent1.putExtra("firstTestFunctionKey", true);
        }
        MCameraActivity.this.startActivity(intent1);
        // Finishes this screen so going back from the crop screen does not return to the camera.
        MCameraActivity.this.finish();
    }

    /**
     * Covers the same seven types that takeMorePhoto maps to two masks, so every two-shot type has
     * a mask sequence.
     */
    private Boolean isDisTwoFile() {
        return cameraTakeState == CameraTakeState.IDCord ||
                cameraTakeState == CameraTakeState.HuZhao ||
                cameraTakeState == CameraTakeState.JiaShiZ ||
                cameraTakeState == CameraTakeState.HuKouBen ||
                cameraTakeState == CameraTakeState.IDCordAndYingHk ||
                cameraTakeState == CameraTakeState.XinShiZX2 ||
                cameraTakeState == CameraTakeState.XinShiZ;
    }


    private boolean firstInto = false;
    /**
     * Asks for the CAMERA permission when the camera control reports it missing; the answer
     * arrives in onRequestPermissionsResult under request code 800.
     */
    private final PermissionCallback permissionCallback = () -> {
        ActivityCompat.requestPermissions(
                MCameraActivity.this,
                new String[]{Manifest.permission.CAMERA},
                PERMISSIONS_REQUEST_CAMERA
        );
        return false;
    };

    // 获取本地相册图片的真实路径
    private String getRealPathFromURI(Uri contentURI) {
        // Any exception from the content resolver is caught and printed, so a failed query leaves
        // cursor null and falls back to the URI's own path.
        String result;
        Cursor cursor = null;
        try {
            cursor = this.getContentResolver().query(contentURI, null, null, null, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (cursor == null) {
            result = contentURI.getPath();
        } else {
            // Reads the file path from the first row's DATA column; without a row or that column,
            // the URI's own path is used.
            int idx = cursor.moveToFirst() ? cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA) : -1;
            // A missing first row gives idx -1, and so does a missing DATA column, since
            // getColumnIndex then returns -1; both cases use the URI path.
            result = idx >= 0 ? cursor.getString(idx) : contentURI.getPath();
            cursor.close();
        }
        return result;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setOrientation(newConfig);
    }

    /**
     * Maps the configuration to a preview angle: portrait gives 0, landscape gives 90 for rotation
     * 0 or 90, and gives 270 for the other rotations.
     */
    private void setOrientation(final Configuration newConfig) {
        WindowManager windowManager = this.getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        int rotation = defaultDisplay.getRotation();
        int angle = 0;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                angle = 0;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
                    angle = 90;
                } else {
                    angle = 270;
                }
                break;
            default:
                cameraView.setOrientation(0);
                break;
        }
        // The angle from the switch is applied last on every path, so the default branch's earlier
        // call is replaced by this one.
        cameraView.setOrientation(angle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // data.getData() 是相片的URI
                Uri uri = data.getData();
                // The gallery file's path replaces outputPath, which the routing below and the
                // crop screen then use.
                outputPath = getRealPathFromURI(uri);
                if (moduleType != null && moduleType.equals(identificationPhoto)) {
                    Intent intent = new Intent(this, ClassConstant.INSTANCE.getCreateIndentPhotoActivity());
                    intent.putExtra("FilePathKey", outputPath);
                    // FileIdKey -1 marks a gallery image rather than a photo from either camera.
                    intent.putExtra("FileIdKey", -1);
                    setResult(RESULT_OK, intent);
                    startActivity(intent);
                    finish();
                } else {
                    // A two-shot type counts a gallery pick as one shot and, like the camera path,
                    // leaves the crop screen until the second image arrives.
                    if (isDisTwoFile()) {
                        saveMorePathList.add(outputPath);
                        if (!takeMorePhoto()) {
                            return;
                        }
                    }
                    goToImageCutActivity();
                }
            } else {
                // A cancelled pick resumes the camera control.
                cameraView.getCameraControl().resume();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST_CAMERA) {
            // Only the first result is checked, since just the CAMERA permission was requested. A
            // denial or an empty result, as when the request is interrupted, shows a message and
            // closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraView.getCameraControl().refreshPermission();
            } else {
                String message = getString(R.string.camera_permission_required);
                MToastUtil.show(NewBaseApplication.getContext(), message);
                finish();
            }
        }
    }

    private void doClear() {
        CameraThreadPool.cancelAutoFocusTimer();
    }

    private String moduleType = null;

    // 退出
    private void backActivity() {
        // Special modes always close. Otherwise back closes only from the type chooser; during a
        // capture sequence it first returns to the chooser and resets the mask.
        if (moduleType != null) {
            finish();
        } else {
            ViewGroup contentFrame = findViewById(R.id.content_frame);
            if (contentFrame.getVisibility() == View.VISIBLE) {
                finish();
            } else {
                // The bottom row is hidden again, and the start button must be pressed anew, which
                // also resets photoNum and the saved paths.
                bottomBthUiChange(true);
                findViewById(R.id.content_frame).setVisibility(View.VISIBLE);
                zhengJianChoiceRv.setVisibility(View.VISIBLE);
                initParams(MASK_TYPE_Null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        backActivity();
    }

    /*
     * 多张拍摄时保存的图片路径
     */
    private final List<String> saveMorePathList = new ArrayList<>();
    /**
     * Step counter for a two-shot sequence: 0 before the first mask, 1 after the first mask is
     * set, 2 after the second, then reset to 0 when the sequence completes.
     */
    private int photoNum;

    /**
     * @return 已经完成标记true
     */
    private boolean takeMorePhoto() {
        // Picks the pair of masks for the current two-shot type; a type with no pair returns false
        // without touching photoNum.
        String[] contentType;
        switch (cameraTakeState) {
            case IDCord -> contentType = new String[]{CONTENT_TYPE_ID_CARD_FRONT, CONTENT_TYPE_ID_CARD_BACK};
            case HuZhao -> contentType = new String[]{CONTENT_TYPE_PASSPORT, CONTENT_TYPE_BANK_CARD};
            case IDCordAndYingHk -> contentType = new String[]{CONTENT_TYPE_ID_CARD_FRONT, CONTENT_TYPE_BANK_CARD};
            case JiaShiZ, HuKouBen -> contentType = new String[]{CONTENT_TYPE_STANDARD, CONTENT_TYPE_STANDARD};
            case XinShiZX2 -> contentType = new String[]{MASK_TYPE_XSZ_X2, MASK_TYPE_XSZ_X2};
            case XinShiZ -> contentType = new String[]{MASK_TYPE_XSZ, MASK_TYPE_XSZ};
            default -> contentType = null;
        }
        if (contentType == null) {
            return false;
        }
        // 多拍
        return taskTwo(contentType);
    }

    public static final String CONTENT_TYPE_GENERAL = "general";
    public static final String CONTENT_TYPE_BANK_CARD = "bankCard";
    public static final String CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront";
    public static final String CONTENT_TYPE_ID_CARD_BACK = "IDCardBack";
    public static final String CONTENT_TYPE_PASSPORT = "passport";
    // 驾驶证，户口本
    public static final String CONTENT_TYPE_STANDARD = "STANDARD";


    /**
     * One call per step: step 0 sets the "一" title and the first mask, step 1 sets "二" and the
     * second mask, and both return false after advancing photoNum. The third call resets photoNum
     * to 0 and returns true to mean both shots are done. Fewer than two keys returns false.
     */
    private boolean taskTwo(String... strAttr) {
        boolean isDown = false;
        String photoDownEnd = "一";
        if (strAttr.length < 2) {
            return false;
        }
        switch (photoNum) {
            case 0 -> {
                cameraView.nextTitleText(photoDownEnd);
                initParams(strAttr[0]);
            }
            case 1 -> {
                photoDownEnd = "二";
                cameraView.nextTitleText(photoDownEnd);
                initParams(strAttr[1]);
            }
            default -> {
                photoNum = 0;
                isDown = true;
            }
        }
        if (isDown) {
            return true;
        }
        photoNum++;
        return false;
    }

    /**
     * Hides the chooser and clears the saved paths and the step counter, so a restarted sequence
     * never mixes in earlier shots.
     */
    private void startMarkPaper() {
        findViewById(R.id.content_frame).setVisibility(View.GONE);
        zhengJianChoiceRv.setVisibility(View.GONE);
        saveMorePathList.clear();
        photoNum = 0;
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.camera_back) {
            backActivity();
        } else if (view.getId() == R.id.start_mark_papers) {
            // Pressing start shows the bottom buttons, fixes the chosen type and sets up its first
            // mask.
            bottomBthUiChange(false);
            startMarkPaper();
            // XinShiZ also gets the "一" title through setTitleText, on top of the one taskTwo sets
            // through nextTitleText.
            if (cameraTakeState == CameraTakeState.XinShiZ) {
                cameraView.setTitleText("一");
            }
            switch (cameraTakeState) {
                // Two-shot types enter step 0 of their sequence here; the returned value is not
                // needed because no shot has been taken yet.
                case IDCord,IDCordAndYingHk,HuZhao,JiaShiZ,HuKouBen,XinShiZX2,XinShiZ ->
                        takeMorePhoto();
                case IDCordDan -> initParams(CONTENT_TYPE_ID_CARD_FRONT);
                case YingHK -> initParams(CONTENT_TYPE_BANK_CARD);
                default -> initParams(CONTENT_TYPE_GENERAL);
            }

        } else if (view.getId() == R.id.change_front_back_camera) {
            // The id of the newly active camera is stored so a later capture in identification
            // mode reports which camera took it.
            cameraId = cameraView.getCameraControl().changeCameraLocation();
        } else if (view.getId() == R.id.take_picture_inform_tv) {
            // The popup is built on the first tap and reused afterwards.
            if (menuWindow == null) {
                menuWindow = new KnowCasePopupWindow(getBaseContext(), null);
            }
            menuWindow.showAsDropDown(view);
        }
    }
}
