/*
 * Previews a document image composed from one or more page photos, and lets the user apply colour
 * effects, a text watermark, text or drawn annotations and cropping before saving or sharing it.
 * Heavy work runs on CameraThreadPool through one shared Runnable, which picks its branch from the
 * loadType field set just before each execute. It posts a message code to a main-thread Handler,
 * which updates the preview, opens the next screen or share dialog, and dismisses the loading
 * dialog. The preview bitmap is swapped through setPaperBitmap, and the old one is parked until
 * the handler has shown its replacement. isAddBz and isImageCovert record applied annotations and
 * effects, so confirmation dialogs can warn before an action discards them.
 */
package com.cx.tool.activity.scan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.camera.ui.camera.MCameraActivity;
import com.cx.tool.R;
import com.cx.tool.activity.ImageAddLabelActivity;
import com.cx.tool.activity.ImageAddTextActivity;
import com.cx.tool.adapt.scan.FileScanBtnAdapt;
import com.cx.tool.bean.scan.BitmapCsType;
import com.cx.tool.bean.scan.FileCsBtnBean;
import com.cx.tool.dialog.LabelDialog;
import com.cx.tool.dialog.NoEmbezzleDialog;
import com.cx.tool.manage.DataProvider;
import com.cx.tool.manage.ImageCsManage;
import com.cx.tool.utils.scan.PapersPhotoCreateUtil;
import com.tamsiree.rxkit.RxFileTool;
import com.tamsiree.rxkit.RxImageTool;
import com.valrobex.base.NewBaseApplication;
import com.valrobex.base.activity.ImageCutActivity;
import com.valrobex.base.activity.StatusBarActivity;
import com.valrobex.base.constant.CameraTakeState;
import com.valrobex.base.constant.ClassConstant;
import com.valrobex.base.dialog.FileShareDialog;
import com.valrobex.base.dialog.LoadingDialog;
import com.valrobex.base.manage.DocumentManage;
import com.valrobex.base.util.ActivityCollector;
import com.valrobex.base.util.BitmapLoadUtil;
import com.valrobex.base.util.CustomFileUtil;
import com.valrobex.base.util.DimensionUtil;
import com.valrobex.base.util.LogUtils;
import com.valrobex.base.util.TimeUtils;
import com.valrobex.base.util.WaterMarkUtil;
import com.valrobex.base.util.camera.CameraThreadPool;
import com.valrobex.base.view.camera.CropView;
import com.valrobex.base.viewmodel.CameraViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PapersScannerActivity extends StatusBarActivity {
    private Context mContext;
    private CropView papersShowView;
    private ImageCsManage csManage;
    private RecyclerView recyclerView;
    /**
     * Chooses which annotation screen the message-2 handler opens after a BZImage save.
     */
    private BZType bzType;
    /**
     * Effect buttons for the strip, each holding an effect type and, after the BtnStyle load, a
     * preview bitmap rendered from btnBitmap.
     */
    private List<FileCsBtnBean> mData;
    /**
     * Small thumbnail of the first page, reused as the input for every button preview.
     */
    private Bitmap btnBitmap;
    private Bitmap paperBitmap;//目标证件
    private List<String> pathList;
    private String papersType;//证件类型
    private TextView papersShareBtn;
    /**
     * True when the screen opened on a local file; the bottom button then shares instead of
     * saving.
     */
    private boolean isLocalLoad = false;
    private PapersPhotoCreateUtil photoCreateUtil;
    private BitmapCsType bitmapCsType;
    /**
     * Output file path, assigned on the first save-type run and reused afterwards, so later saves
     * write to the same file.
     */
    private String paperSavePath;
    /**
     * Branch selector read by runnable and again by the handler on message 2; it must be set
     * before each execute.
     */
    private String loadType;
    private LabelDialog labelDialog;
    /**
     * Test mode turns the bottom button into a "finish trial" action that returns to the camera.
     */
    private boolean isTestFunction = false;
    private LoadingDialog loadingDialog;
    private TextView paperWatermarkBtn;//加载水印
    private NoEmbezzleDialog embezzleDialog;//水印说明对话框
    private WaterMarkUtil waterMarkUtil;
    /**
     * Last text chosen in the watermark dialog, reused when the save step redraws the watermark at
     * full size.
     */
    private String waterMarkContent = "请勿盗用"; //水印内容


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setBlack(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_papers_scanner);
        mContext = this;
        pathList = new ArrayList<>();
        csManage = ImageCsManage.getInstance();
        loadingDialog = new LoadingDialog(mContext);
        TextView title = findViewById(R.id.paper_title);
        papersShowView = findViewById(R.id.papers_show_view);
        papersShowView.setIsScale(false);
        recyclerView = findViewById(R.id.papers_style_rv);
        papersShareBtn = findViewById(R.id.papers_share_btn);
        Intent intent = getIntent();
        papersType = intent.getStringExtra("PapersTypeKey");
        isTestFunction = intent.getBooleanExtra("firstTestFunctionKey", false);
        String imagePath = intent.getStringExtra("filePath");
        // A filePath extra means a single local file: its type prefix is stripped and the button
        // later shares. Without it, the pages come from DataProvider and the button saves, or
        // finishes the trial in test mode.
        if (imagePath == null) {
            pathList = DataProvider.getImgPathList();
            String text = isTestFunction ? "完成体验" : "保存";
            papersShareBtn.setText(text);
        } else {
            isLocalLoad = true;
            pathList = CustomFileUtil.INSTANCE.toLocalPathList(imagePath);
            papersType = papersType.replace("证件扫描_", "");
        }
        LogUtils.showLog("证件类型：" + papersType);
        // With no pages, the screen returns before listeners are attached or anything is loaded.
        if (pathList.isEmpty()) {
            LogUtils.e("pathList：== null");
            return;
        }
        setClickListener();
        String path = pathList.get(0);
        // The 150x150 thumbnail feeds every button preview; if it cannot be decoded, the method
        // stops after the listeners are set and never starts a background load.
        btnBitmap = RxImageTool.getBitmap(path, 150, 150);
        photoCreateUtil = PapersPhotoCreateUtil.getInstance(papersType, pathList);
        if (btnBitmap == null) return;
        title.setText(CustomFileUtil.INSTANCE.getFileName(path, ""));
        mData = DataProvider.getFileCsBtnBeanList(path);
        loadingDialog.show();
        // BtnStyle renders the button previews and the composed page, then message 0 builds the
        // list.
        loadType = MType.BtnStyle;
        CameraThreadPool.execute(runnable);
    }

    private void setClickListener() {
        embezzleDialog = new NoEmbezzleDialog(this);//水印管埋
        waterMarkUtil = WaterMarkUtil.Companion.getWaterMarkUtilInstant();
        paperWatermarkBtn = findViewById(R.id.paper_watermark_btn);
        View backBtn = findViewById(R.id.paper_back);
        backBtn.setOnClickListener(v -> finish());//返回触发器

        View dicBtn = findViewById(R.id.paper_dic_btn);
        dicBtn.setOnClickListener(v -> {
            NewBaseApplication.setMoreImagePathList(pathList);//设置集合
            Intent intent1 = new Intent(mContext, ClassConstant.INSTANCE.getCardDiscernActivity());
            intent1.putExtra("PapersTypeKey", papersType);
            startActivity(intent1);
        });

        paperWatermarkBtn.setOnClickListener(v -> {
            // Toggles the watermark: removing it clears only the preview overlay, while adding it
            // first asks the dialog for the text and colour.
            if (papersShowView.isHaveWaterMark()) {//是否有水印
                papersShowView.setWaterMarkBmp(null);
                paperWatermarkBtn.setText("添加水印");
            } else embezzleDialog.showDialog((content, textColor) -> {
                waterMarkContent = content;
                // The preview watermark is sized to the view, not the image; the save branch of
                // runnable draws a new one at the image's own size with its own text size and
                // spacing.
                int realW = papersShowView.getWidth();
                int realH = papersShowView.getHeight();
                waterMarkUtil.setMColor(textColor);
                waterMarkUtil.setMTextSize(18);
                waterMarkUtil.setInter(28);
                waterMarkUtil.setMAlpha(0.2f);
                Bitmap bitmap = waterMarkUtil.getMarkTextBitmap(mContext, waterMarkContent, realW, realH);
                papersShowView.setWaterMarkBmp(bitmap);
                paperWatermarkBtn.setText("移除水印");
            });
        });

        papersShareBtn.setOnClickListener(v -> {
            // In test mode the button leaves for the camera with localLoad 4 and closes the
            // collected activities instead of saving.
            if (isTestFunction) {
                Intent intent22 = new Intent(mContext, MCameraActivity.class);
                intent22.putExtra("localLoad", 4);
                startActivity(intent22);
                ActivityCollector.finishAll();
                finish();
                return;
            }
            loadingDialog.show();
            // Local files are shared and captured pages are saved; both go through the same save
            // branch of runnable and differ only in the message-2 handling.
            if (isLocalLoad) loadType = MType.ShareImage;
            else loadType = MType.SaveImage;
            CameraThreadPool.execute(runnable);
        });
        labelDialog = new LabelDialog(this, new LabelDialog.CallBack() {
            @Override
            public void onAddText() {
                loadType = MType.BZImage;
                bzType = BZType.AddText;
                // The save step bakes any preview watermark into the file, so the watermark must
                // be cleared first; otherwise the file handed to the annotation editor would carry
                // it.
                if (papersShowView.isHaveWaterMark()) createMsgDialog();
                else {
                    loadingDialog.show();
                    CameraThreadPool.execute(runnable);
                }
            }

            @Override
            public void onDrawContent() {
                loadType = MType.BZImage;
                bzType = BZType.AddBH;
                if (papersShowView.isHaveWaterMark()) createMsgDialog();
                else {
                    loadingDialog.show();
                    CameraThreadPool.execute(runnable);
                }
            }
        });
        View//切割按钮
                cutBtn = findViewById(R.id.edit_btn);
        cutBtn.setOnClickListener(v -> {
            // Cropping rebuilds the page from the originals, so a confirmation appears only when
            // annotations or effects would be lost.
            if (isAddBz || isImageCovert) new AlertDialog.Builder(mContext)
                    .setTitle("提示")
                    .setMessage("该操作将会清空所有已转换的效果，确定要继续吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (diaHue, which) -> goCutActivity()).show();
            else goCutActivity();
        });
        View addToastBtn = findViewById(R.id.paper_bz_btn);
        addToastBtn.setOnClickListener(v -> labelDialog.show());
    }

    /**
     * filePath is optional; the save screen is started and the activity stack is then closed, so
     * this screen does not remain behind it.
     */
    private void goSaveActivity(String filePath) {
        Intent intent1 = new Intent(mContext, ClassConstant.INSTANCE.getPapersAutoSaveActivity());
        intent1.putExtra("PapersTypeKey", papersType);//证件类型
        if (filePath != null) intent1.putExtra("FilePathKey", filePath);
        startActivity(intent1);
        ActivityCollector.finishAll();
        finish();
    }


    private void goCutActivity() {
        ActivityCollector.finishAll();
        // The camera state and shared path list are set before the cropper starts, and it is
        // launched for result 666, which onActivityResult answers by rebuilding the page.
        CameraViewModel.INSTANCE.changeValue(CameraTakeState.DuoZhangTake);
        NewBaseApplication.setMoreImagePathList(pathList);
        Intent intentCutActivy = new Intent(mContext, ImageCutActivity.class);
        intentCutActivy.putExtra("UseCamera", "编辑图片");
        startActivityForResult(intentCutActivy, 666);
    }

    private void goActivity(Class<? extends Activity> targetActivity, String filePath) {
        Intent intent = new Intent(mContext, targetActivity);
        intent.putExtra("FilePathKey", filePath);
        // SINGLE_TOP stops a duplicate editor being stacked; the editor's result code 67 marks the
        // saved file as annotated.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, 1);
    }


    private void initUi() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        FileScanBtnAdapt btnAdapt = new FileScanBtnAdapt(mContext, mData);
        // After an annotation, applying an effect would discard it, so the user confirms first;
        // otherwise the effect is applied straight away.
        btnAdapt.setChangeImageOnClickListener(bean -> {
            if (isAddBz) createMsgDialog(bean);
            else changImageFormat(bean);
        });
        recyclerView.setAdapter(btnAdapt);
        // The page may have failed to build or been recycled, and only a live bitmap is handed to
        // the view.
        if (paperBitmap == null || paperBitmap.isRecycled()) return;
        papersShowView.setBitmap(paperBitmap);

    }

    /**
     * Previous preview bitmap, kept alive until the handler has put a new paperBitmap on screen,
     * then recycled.
     */
    private Bitmap staleBitmap;

    /**
     * 设置提供给控件显示的图片
     */
    private void setPaperBitmap(Bitmap bitmap) {
        // The old bitmap is parked rather than recycled here, because this runs on the worker
        // thread while the view may still be drawing it.
        if (paperBitmap != null && !paperBitmap.isRecycled()) {
            // The preview may still draw the old bitmap: handleMessage recycles it once the
            // preview shows the new one.
            staleBitmap = paperBitmap;
            paperBitmap = null;
        }
        paperBitmap = bitmap;
    }

    /**
     * Single worker task shared by every background job; its branch depends on loadType as it
     * stands when the task runs.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (loadType.equals(MType.BtnStyle)) {//加载按钮特效
                // Each button gets its own effect rendered onto the shared thumbnail, and the
                // result is stored back on its bean for the adapter.
                for (int i = 0; i < mData.size(); i++) {
                    FileCsBtnBean fileCsBtnBean = mData.get(i);
                    Bitmap bitmap = csManage.loadBitmap(fileCsBtnBean.getBitmapCsType(), btnBitmap);
                    fileCsBtnBean.setBitmap(bitmap);
                }
                setPaperBitmap(photoCreateUtil.createPhoto());
                handler.sendEmptyMessage(0);
            } else if (loadType.equals(MType.ImgStyle)) {//加载图片特效
                if (pathList.isEmpty()) return;
                //图片处理
                for (String pathName : pathList) {
                    Bitmap inputIcon = BitmapLoadUtil.getImageFromFile(pathName, DimensionUtil.maxW, DimensionUtil.maxH);
                    Bitmap bitmap = csManage.loadBitmap(bitmapCsType, inputIcon);
                    NewBaseApplication.mLruCache.put(pathName, bitmap);
                }
                setPaperBitmap(photoCreateUtil.createPhoto());
                handler.sendEmptyMessage(1);
            } else if (loadType.equals(MType.ShareImage) || loadType.equals(MType.BZImage) || loadType.equals(MType.SaveImage)) {
                Bitmap sBitmap;
                // Source choice: after an annotation the edited file on disk is read back;
                // otherwise the live preview bitmap is used, and the page is rebuilt only if that
                // bitmap is missing or recycled.
                if (isAddBz && paperSavePath != null)
                    sBitmap = BitmapLoadUtil.getImageFromFile(paperSavePath, DimensionUtil.maxW, DimensionUtil.maxH);
                else if (paperBitmap == null || paperBitmap.isRecycled())
                    sBitmap = photoCreateUtil.createPhoto();
                else sBitmap = paperBitmap;
                // If no source image could be produced, message 404 only logs the failure and
                // closes the loading dialog.
                if (sBitmap == null) {
                    handler.sendEmptyMessage(404);
                    return;
                }
                // The file name is built once from the save time; later runs skip this and
                // overwrite the same path.
                if (paperSavePath == null || paperSavePath.isEmpty()) {
                    RxFileTool.createOrExistsDir(DocumentManage.papersPhotoSavePath);
                    String name = "证件扫描" + TimeUtils.getSaveName() + ".jpg";
                    paperSavePath = DocumentManage.papersPhotoSavePath + File.separator + name;
                } else {
                    LogUtils.d("已存在，直接使用");
                }
                // The watermark is drawn onto an RGB_565 copy so the preview bitmap stays
                // unmarked.
                if (papersShowView.isHaveWaterMark()) {
                    Bitmap bitmap = Bitmap.createBitmap(sBitmap.getWidth(), sBitmap.getHeight(), Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawBitmap(sBitmap, 0, 0, null);
                    // The text scales with the image: a 1500x2000 or larger image gets size 50 and
                    // spacing 65, and anything smaller gets size 20 and spacing 35.
                    float size = sBitmap.getWidth() >= 1500 && sBitmap.getHeight() >= 2000 ? 50 : 20;
                    waterMarkUtil.setMTextSize(size);
                    waterMarkUtil.setInter(15 + size);
                    Bitmap markTextBitmap = waterMarkUtil.getMarkTextBitmap(mContext, waterMarkContent, sBitmap.getWidth(), sBitmap.getHeight());
                    canvas.drawBitmap(markTextBitmap, 0, 0, null);
                    CustomFileUtil.INSTANCE.saveFile(bitmap, paperSavePath);
                    bitmap.recycle();
                    if (markTextBitmap != null) markTextBitmap.recycle();
                } else {
                    CustomFileUtil.INSTANCE.saveFile(sBitmap, paperSavePath);
                }
                // isAddBz is only set after paperSavePath has been assigned, so here sBitmap is
                // the copy decoded from the file, not the preview bitmap, and it can be freed.
                if (isAddBz) {
                    sBitmap.recycle();
                }
                // Message 2 carries the saved path; the handler decides by loadType whether to
                // annotate, share or open the save screen.
                Message message = new Message();
                message.what = 2;
                message.obj = paperSavePath;
                handler.sendMessage(message);
            }
        }
    };

    /**
     * Created as a field during construction on the main thread, so messages from the worker are
     * handled there and can touch views.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    initUi();
                    break;
                case 1:
                    if (paperBitmap != null && !paperBitmap.isRecycled())
                        papersShowView.setBitmap(paperBitmap);
                    break;
                case 2:
                    String filePath = msg.obj.toString();
                    if (loadType.equals(MType.BZImage)) {

                        // paperSavePath equals msg.obj here, since the save branch has just
                        // written it.
                        if (bzType == BZType.AddText) goActivity(ImageAddTextActivity.class, paperSavePath);
                        else goActivity(ImageAddLabelActivity.class, paperSavePath);
                    } else if (loadType.equals(MType.ShareImage)) {
                        FileShareDialog fileShareDialog = new FileShareDialog(mContext, FileShareDialog.ShareMode.ModeIcFile);
                        fileShareDialog.showDialog(filePath);
                    } else if (loadType.equals(MType.SaveImage)) {
                        goSaveActivity(filePath);

                    }
                    break;
                case 404:
                    LogUtils.e("加载失败");
                    break;
            }
            // The parked bitmap is recycled only once a live replacement exists, so the view is
            // never left pointing at a recycled bitmap.
            if (staleBitmap != null && paperBitmap != null && !paperBitmap.isRecycled()) {
                staleBitmap.recycle();
                staleBitmap = null;
            }
            // Each message code ends the loading dialog shown before the matching execute.
            loadingDialog.dismiss();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (btnBitmap != null && !btnBitmap.isRecycled()) {
            btnBitmap.recycle();
            btnBitmap = null;
        }
        // Passing null moves the current preview into staleBitmap and clears paperBitmap.
        setPaperBitmap(null);
        try {
            // Clears the per-page effect cache filled by the ImgStyle branch; an
            // IllegalStateException from the cache is only logged.
            NewBaseApplication.mLruCache.evictAll();
        } catch (IllegalStateException e) {
            LogUtils.e("没有可释放的内存");
        }
    }

    /**
     * Set when an annotation editor returns 67 and cleared by cropping or by confirming an effect
     * change.
     */
    private boolean isAddBz = false;
    private boolean isImageCovert = false;

    private void resetAllState() {
        isAddBz = false;
        isImageCovert = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 67 from an annotation editor means the file at paperSavePath now holds the edits, so the
        // view shows that file.
        if (resultCode == 67) {
            isAddBz = true;
            papersShowView.setFilePath(paperSavePath);
        } else if (resultCode == 666) {
            loadingDialog.show();
            CameraThreadPool.execute(() -> {
                setPaperBitmap(photoCreateUtil.createPhoto());
                handler.sendEmptyMessage(1);
            });
            resetAllState();
        }
    }

    /**
     * Labels compared with equals to choose branches; they are also the Chinese strings used by
     * the code.
     */
    public static class MType {
        public static String BtnStyle = "加载按钮特效";
        public static String ImgStyle = "加载图片特效";
        public static String ShareImage = "分享图片";
        public static String BZImage = "标注图片";
        public static String SaveImage = "保存图片";
    }

    /**
     * Stores the effect for the ImgStyle branch before scheduling it, and then marks that an
     * effect has been applied.
     */
    private void changImageFormat(FileCsBtnBean bean) {
        loadingDialog.show();
        bitmapCsType = bean.getBitmapCsType();
        loadType = MType.ImgStyle;
        CameraThreadPool.execute(runnable);
        isImageCovert = true;
    }

    /**
     * Confirms before an effect change discards an annotation: the annotated file is deleted, but
     * paperSavePath keeps its value, so the next save reuses that name.
     */
    private void createMsgDialog(FileCsBtnBean bean) {
        new AlertDialog.Builder(mContext)
                .setTitle("提示") //设置对话框的标题
                .setMessage("该操作将会清空涂抹文字效果，确定要继续吗？") //设置对话框的内容
                //设置对话框的按钮
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (diaHue, which) -> {
                    isAddBz = false;
                    CustomFileUtil.INSTANCE.deleteFile(paperSavePath);
                    changImageFormat(bean);
                }).show();
    }

    /**
     * Confirms removing the watermark before annotating; it then runs the worker with the BZImage
     * loadType already set by the label callback.
     */
    private void createMsgDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle("提示") //设置对话框的标题
                .setMessage("该操作将会清空水印效果，确定要继续吗？") //设置对话框的内容
                //设置对话框的按钮
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (diaHue, which) -> {
                    papersShowView.setWaterMarkBmp(null);
                    paperWatermarkBtn.setText("添加水印");
                    loadingDialog.show();
                    CameraThreadPool.execute(runnable);
                }).show();
    }


    /**
     * AddText opens ImageAddTextActivity; AddBH opens ImageAddLabelActivity.
     */
    public enum BZType {
        AddText, AddBH

    }

}
