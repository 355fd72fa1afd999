/*
 * Shows scanned pages as editable previews and shares them as a PDF, with an optional handwritten
 * signature, text watermark and password. Pages come from the application-wide image path or path
 * list, depending on the camera state. They are decoded on the camera thread pool, and each page
 * is inflated into a view stored in viewArray under its page index. The RecyclerView adapter
 * displays those same views, and the share step reads them back, so signatures and watermarks
 * drawn on them end up in the PDF. Sharing goes through RxJavaUtil with this activity as sender:
 * onSubscribe shows the loading dialog, onSend builds and shares the file, and onError or
 * onComplete dismisses the dialog. A password set through pdfJwCallBack is only applied when the
 * PDF is built at share time.
 */
package com.cx.tool.activity.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.camera.ui.camera.MCameraActivity;
import com.cx.tool.R;
import com.cx.tool.adapt.scan.FilePreViewAdapt;
import com.cx.tool.dialog.FileShareDialog;
import com.cx.tool.dialog.NoEmbezzleDialog;
import com.cx.tool.dialog.SetPdfPWDialog;
import com.cx.tool.manage.DataProvider;
import com.cx.tool.utils.scan.HandSignUtil;
import com.cx.tool.utils.scan.RxJavaUtil;
import com.cx.tool.view.scan.SingleTouchView;
import com.valrobex.base.NewBaseApplication;
import com.valrobex.base.activity.ImageCutActivity;
import com.valrobex.base.activity.StatusBarActivity;
import com.valrobex.base.bean.BaseBmpBean;
import com.valrobex.base.bean.PreViewBean;
import com.valrobex.base.constant.CameraTakeState;
import com.valrobex.base.constant.MConstant;
import com.valrobex.base.dialog.BuyVipDialog;
import com.valrobex.base.dialog.LoadingDialog;
import com.valrobex.base.manage.PDFCreateManage;
import com.valrobex.base.manage.ShareManage;
import com.valrobex.base.util.CustomFileUtil;
import com.valrobex.base.util.ImagePathTool;
import com.valrobex.base.util.LogUtils;
import com.valrobex.base.util.MToastUtil;
import com.valrobex.base.util.TryUseFunctionUtils;
import com.valrobex.base.util.camera.CameraThreadPool;
import com.valrobex.base.view.WaterMarkView;
import com.valrobex.base.viewmodel.CameraViewModel;

import io.reactivex.ObservableEmitter;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class ImageToPDFActivity extends StatusBarActivity implements RxJavaUtil.SenderLis<Bitmap> {
    private PDFCreateManage createManage;
    private RxJavaUtil<Bitmap> rxJavaUtil;
    private RecyclerView pdfRv;
    private FilePreViewAdapt pdfShowAdapt;
    private List<String> pathList;
    private LoadingDialog loadingDialog;
    private List<BaseBmpBean> preViewDataList;
    private NoEmbezzleDialog embezzleDialog;
    private String pdfFilePath;
    /**
     * Written by pdfJwCallBack and read only in onSend; clearing the password resets the flag but
     * keeps userPassWord.
     */
    private boolean isJiaMi = false;
    /**
     * scaleImgKey is replaced by the path of each processed signature image and serves as its
     * cache key.
     */
    private String userPassWord, scaleImgKey = "scaleImgKey";
    private FileShareDialog shareDialog;
    /**
     * Keys are page indexes filled in order from 0, so keyAt(i) equals i. This is why a
     * RecyclerView position can be used directly as a key in loadBitmap.
     */
    private final SparseArray<View> viewArray = new SparseArray<>();
    private Context mContext;
    /**
     * These three codes tell onActivityResult apart from the gallery pick, the crop screen and the
     * camera signature results.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 100;
    private static final int REQUEST_CODE_CUT_IMAGE = 200;
    private static final int REQUEST_CODE_TAKE_IMAGE = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        setBlack(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_to_pdf);
        pdfRv = findViewById(R.id.pdf_yl_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pdfRv.setLayoutManager(linearLayoutManager);

        initData();
    }

    private void initData() {
        Intent value = getIntent();
        // The file name passed in by the caller decides the manager that later creates the PDF
        // path.
        createManage = PDFCreateManage.getInstant(value.getStringExtra("FileNameKey"));
        //处理数据
        embezzleDialog = new NoEmbezzleDialog(this);
        loadingDialog = new LoadingDialog(mContext);
        shareDialog = new FileShareDialog(this);
        rxJavaUtil = new RxJavaUtil<>();
        // In multi-page mode the page list is taken as stored; otherwise it is a one-item list
        // holding the single image path.
        CameraTakeState value1 = CameraViewModel.INSTANCE.getCameraViewModel().getValue();
        if (value1 == CameraTakeState.DuoZhangTake) {
            pathList = NewBaseApplication.getMoreImagePathList();
        } else {
            pathList = new ArrayList<>();
            pathList.add(NewBaseApplication.ImagePath);
        }
        loadData();
    }

    /**
     * Acts only on the page's WaterMarkView; within this class it is always called with true.
     */
    public void addWaterMark(Boolean isEnabled, String text, int fontSize, View rootView) {
        WaterMarkView waterMarkView = rootView.findViewById(R.id.pdf_show_iv);
        if (isEnabled) {
            waterMarkView.addWaterMark(text, fontSize);
        } else {
            waterMarkView.clearWaterMark();
        }
    }

    /**
     * Tapping the page leaves signature edit mode and tapping the signature enters it. The
     * signature is only placed when the bean has a non-empty key whose cached bitmap exists and is
     * not recycled; otherwise the view is left unchanged.
     */
    public void addSign(View view, BaseBmpBean data) {
        WaterMarkView wmv = view.findViewById(R.id.pdf_show_iv);
        SingleTouchView backImage = view.findViewById(R.id.touch_view);
        wmv.setOnClickListener(v -> {
            if (backImage.isEditable()) {
                backImage.setEditable(false);
            }
        });
        backImage.setOnClickListener(v -> {
            if (!backImage.isEditable()) {
                backImage.setEditable(true);
            }
        });

        String signImgKey = data.getSignImgKey();
        LogUtils.d("signImgKey=" + signImgKey);
        if (!signImgKey.equals("")) {
            Bitmap cache = NewBaseApplication.mLruCache.get(signImgKey);
            if (cache != null && !cache.isRecycled()) {
                LogUtils.d("show sign image-------------------");
                backImage.setWaterMarkViewLocation(wmv, data);
                backImage.setImageBitmap(cache);
            }
        }
    }

    private View createView(BaseBmpBean data) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_show_pdf, null);
        WaterMarkView pdfShowIv = view.findViewById(R.id.pdf_show_iv);
        pdfShowIv.setImageBitmap(data.getBitmap());
        return view;
    }


    private void loadData() {
        loadingDialog.show();
        CameraThreadPool.execute(() -> {
            // Decoding runs off the UI thread. An empty result returns before any adapter is set,
            // so pdfShowAdapt stays null and onSend later does nothing.
            preViewDataList = DataProvider.toBitmapList(pathList);
            if (preViewDataList.isEmpty()) return;

            // Views are inflated and stored in page order on the UI thread, and the adapter is
            // built from that same array.
            runOnUiThread(() -> {
                for (int i = 0; i < preViewDataList.size(); i++) {
                    BaseBmpBean data = preViewDataList.get(i);
                    View view = createView(data);
                    viewArray.put(i, view);
                }

                pdfShowAdapt = new FilePreViewAdapt(viewArray);
                pdfRv.setAdapter(pdfShowAdapt);

                loadingDialog.dismiss();

                // The optional PDF_TOOL_KEY extra opens one tool by simulating its button click; a
                // missing or unknown value opens nothing. The watermark tool is only auto-opened
                // when TryUseFunctionUtils reports VIP, while the click itself checks
                // MConstant.isVipUser.
                String pdfConvertType = getIntent().getExtras().getString("PDF_TOOL_KEY", "");
                LogUtils.showLog("pdfConvertType --" + pdfConvertType);
                switch (pdfConvertType) {
                    case "PDF签名":
                        findViewById(R.id.item_tv1).performClick();
                        break;
                    case "PDF加水印":
                        if (TryUseFunctionUtils.isVip(mContext)) {
                            findViewById(R.id.item_tv2).performClick();
                        }
                        break;
                    case "PDF加密":
                        findViewById(R.id.item_tv3).performClick();
                        break;
                }
            });
        });
    }


    /**
     * One click handler for every button, chosen by view id.
     */
    public void point(View view) {
        int id = view.getId();
        if (id == R.id.pdf_s_back) {
            finish();
        } else if (id == R.id.item_tv1) {
            //手写签名
            shareDialog.useSignTheme().setCallBack(text -> {
                // The handwriting option opens the camera and any other choice opens the gallery;
                // both results come back through onActivityResult.
                if (text.equals(FileShareDialog.Companion.getShouXSign())) {
                    Intent useTake = new Intent(mContext, MCameraActivity.class);
                    useTake.putExtra("UseCamera", "文件签名");
                    startActivityForResult(useTake, REQUEST_CODE_TAKE_IMAGE);
                } else {
                    Intent pickIntent = new Intent(Intent.ACTION_PICK);
                    pickIntent.setType("image/*");
                    startActivityForResult(pickIntent, REQUEST_CODE_PICK_IMAGE); // 跳转到选择图片界面
                }
                shareDialog.dismiss();
            });
        } else if (id == R.id.item_tv2) {
            //水印
            if (!MConstant.isVipUser) {
                BuyVipDialog vipDialog = new BuyVipDialog(mContext);
                vipDialog.show();
                return;
            }
            // The same text and size are drawn on every page view.
            embezzleDialog.showDialog((msg, size) -> {
                for (int i = 0; i < viewArray.size(); i++) {
                    int keyAt = viewArray.keyAt(i);
                    View view1 = viewArray.get(keyAt);
                    addWaterMark(true, msg, size, view1);
                }
            });
        } else if (id == R.id.item_tv3) {
            //加密
            new SetPdfPWDialog(this).showDialog(pdfJwCallBack, isJiaMi, "");
        } else if (id == R.id.item_tv4) {
            //分享
            rxJavaUtil.rxJavaLoad(this);
        }
    }


    /**
     * 选择图片回调
     *
     * @param requestCode 相册选择的requestCode是100
     * @param resultCode  返回为-1 在菜单上点保存为666
     * @param data        解析data数据
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked image is turned into a file path and stored as the single application image.
        // The camera state is then switched to single so the crop screen works on that one image,
        // and the result returns with code 200.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK) {
            String realPathFromURI = ImagePathTool.getRealPathFromURI(data.getData());
            if (realPathFromURI.isEmpty()) {
                Toast.makeText(mContext, "该类型的图片暂时无法加载", Toast.LENGTH_SHORT).show();
                return;
            }
            NewBaseApplication.setImagePath(realPathFromURI);
            CameraViewModel.INSTANCE.changeValue(CameraTakeState.DanZhangTake);
            Intent intent = new Intent(mContext, ImageCutActivity.class);
            intent.putExtra("UseCamera", "文件签名");
            startActivityForResult(intent, REQUEST_CODE_CUT_IMAGE);
        }

        // The crop screen reports 666 when saved. The signature is loaded from the single image
        // path, and for a document of more than one page the state goes back to multi-page,
        // because the pick step set it to single. For example, a 3-page document is single during
        // cropping and DuoZhangTake again afterwards.
        if (requestCode == REQUEST_CODE_CUT_IMAGE && resultCode == 666) {
            loadBitmap(NewBaseApplication.ImagePath);
            if (pathList.size() > 1) {
                CameraViewModel.INSTANCE.changeValue(CameraTakeState.DuoZhangTake);
            }
        }
        if (requestCode == REQUEST_CODE_TAKE_IMAGE && resultCode == 666) {
            // The camera flow returns the signature file path in FilePathKey rather than through
            // the application-wide path.
            loadBitmap(data.getStringExtra("FilePathKey"));
        }
    }

    /**
     * 浏览拍照新图片
     *
     * @param filePath 图片路径
     */
    private void loadBitmap(String filePath) {
        // HandSignUtil turns the photo into a new signature image file. Its bitmap is cached under
        // that path and attached on the UI thread to the page currently in view. If the bitmap
        // cannot be read, no page changes.
        if (filePath == null || mContext == null) return;
        loadingDialog.show();
        CameraThreadPool.execute(() -> {
            try {
                String handSignByImagePath = HandSignUtil.getHandSignByImagePath(mContext, filePath);
                Bitmap bitmap = CustomFileUtil.INSTANCE.getBitmap(handSignByImagePath);
                if (bitmap != null) {
                    scaleImgKey = handSignByImagePath;
                    NewBaseApplication.mLruCache.put(scaleImgKey, bitmap);
                    runOnUiThread(() -> {
                        //更新签名位置
                        int position = viewCreateLocation();
                        // The page that receives the signature is the one currently shown, as
                        // chosen by viewCreateLocation.
                        BaseBmpBean data = preViewDataList.get(position);
                        data.setSignImgKey(scaleImgKey);
                        View view = viewArray.get(position);
                        addSign(view, data);
                        pdfRv.scrollToPosition(viewCreateLocation());
                        // A liveColor value below 5 only adds a warning toast; the signature is
                        // still placed.
                        if (HandSignUtil.liveColor < 5) {
                            MToastUtil.show(mContext, "获取文字失败，请使用黑色字体书写");
                        }
                        loadingDialog.dismiss();
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("异常-----》" + e.getMessage());
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 获取页面位置
     *
     * @return location
     */
    private int viewCreateLocation() {
        // Prefers the first fully visible page. When a page is taller than the screen, no page is
        // fully visible and -1 comes back, so the first partly visible page is used instead.
        LinearLayoutManager layoutManager = (LinearLayoutManager) pdfRv.getLayoutManager();
        int location;
        if (layoutManager != null) {
            location = layoutManager.findFirstCompletelyVisibleItemPosition();
        } else {
            location = 0;
        }
        if (location < 0) {
            location = layoutManager.findFirstVisibleItemPosition();
        }

        return location;
    }


    /**
     * The update path reopens the dialog in the not-yet-set state with the current password filled
     * in, and its result comes back through this same callback.
     */
    SetPdfPWDialog.CallBack pdfJwCallBack = new SetPdfPWDialog.CallBack() {
        @Override
        public void onAddPasswordCallBack(String pwd) {
            isJiaMi = true;
            userPassWord = pwd;
            MToastUtil.show(mContext, "设置成功!");
        }

        @Override
        public void onUpdatePasswordCallBack() {
            SetPdfPWDialog passWordDialog = new SetPdfPWDialog(ImageToPDFActivity.this);
            passWordDialog.showDialog(pdfJwCallBack, false, userPassWord);

        }

        @Override
        public void onClearPasswordCallBack() {
            isJiaMi = false;
            MToastUtil.show(mContext, "清除密码成功!");
        }
    };

    @Override
    public void onNext(Bitmap bitmap) {

    }

    @Override
    public void onError(Throwable e) {
        loadingDialog.dismiss();
        LogUtils.showLog("------PDF分享失败------" + e.getMessage());
    }

    @Override
    public void onComplete() {
        loadingDialog.dismiss();
        LogUtils.showLog("------PDF分享成功------");
    }

    @Override
    public void onSubscribe() {
        loadingDialog.show();
    }

    @Override
    public void onSend(ObservableEmitter<Bitmap> emitter) {
        if (pdfShowAdapt == null) {
            return;
        }
        List<PreViewBean> byteList = new ArrayList<>();
        SparseArray<View> viewArray = ImageToPDFActivity.this.viewArray;

        for (int i = 0; i < viewArray.size(); i++) {
            int key = viewArray.keyAt(i);
            View view = viewArray.get(key);
            WaterMarkView waterMarkView = view.findViewById(R.id.pdf_show_iv);
            if (waterMarkView != null) {
                Bitmap canvasBmp = waterMarkView.getCanvasBmp();
                if (canvasBmp != null) {
                    byte[] bytes = DataProvider.bitmapToByte(canvasBmp);
                    byteList.add(new PreViewBean(bytes));
                    canvasBmp.recycle();
                    LogUtils.showLog("添加PDF图片成功，清理资源");
                }
            }
        }
        if (byteList.isEmpty()) {
            emitter.onError(new NullPointerException());
            return;
        }

        //生成PDF
        try {
            // The PDF is built from the page bytes in order, and its path is kept for sharing.
            pdfFilePath = createManage.addMoreImageToPDF(byteList);
        } catch (MalformedURLException | FileNotFoundException e) {
            e.printStackTrace();
        }
        //设置加密
        if (isJiaMi) {
            try {
                // The encrypted file's path replaces the plain one, so only the protected file is
                // shared.
                pdfFilePath = createManage.manipulateJMPdf(userPassWord);
                LogUtils.showLog("------文件加密成功------");
            } catch (Exception e) {
                e.printStackTrace();
                // The PDF is not shared unprotected when its password could not be set.
                emitter.onComplete();
                return;
            }
        }

        // Sharing happens before onComplete, so the loading dialog stays up until the share call
        // returns.
        ShareManage.Companion.getInstant().sharePDFFile(mContext, pdfFilePath);

        emitter.onComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (preViewDataList != null) {
            for (int i = 0; i < preViewDataList.size(); i++) {
                BaseBmpBean data = preViewDataList.get(i);
                Bitmap bitmap = NewBaseApplication.mLruCache.get(data.getPath());
                if (bitmap == null) {
                    Bitmap bitmap1 = data.getBitmap();
                    bitmap1.recycle();
                    LogUtils.d("清理本地加载的图片:" + i);
                }
            }
            preViewDataList.clear();
        }
    }
}
