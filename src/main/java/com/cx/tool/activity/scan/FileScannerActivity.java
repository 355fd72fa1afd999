/*
 * Shows scanned images for processing in one of two layouts: one photo in a single ImageView, or
 * several in a draggable two-column grid backed by imageList and FileScanAdapt. Images come either
 * from the camera flow, through NewBaseApplication's shared paths, or from a stored file when the
 * "localLoad" extra is set. onCreate builds the views and the path list and hands the filter
 * buttons to FileScannerControl. The rest of the UI is built in onInitEnd. Before opening the PDF,
 * recognition, puzzle or single-image screens, syncData passes the current path order on, and
 * onActivityResult merges images and edits returned by other screens.
 */
package com.cx.tool.activity.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cx.tool.R;
import com.cx.tool.activity.ImageAddLabelActivity;
import com.cx.tool.activity.ImageAddTextActivity;
import com.cx.tool.adapt.scan.FileScanAdapt;
import com.cx.tool.adapt.scan.FileScanBtnAdapt;
import com.cx.tool.bean.scan.BitmapCsType;
import com.cx.tool.bean.scan.FileCsBtnBean;
import com.cx.tool.bean.scan.ImageShowBean;
import com.cx.tool.dialog.LabelDialog;
import com.cx.tool.inter.FileScannerListener;
import com.cx.tool.manage.DataProvider;
import com.cx.tool.manage.ImageCsManage;
import com.cx.tool.utils.MyPrintAdapter;
import com.cx.tool.utils.scan.DragItemHelperCallBack;
import com.tamsiree.rxkit.view.RxToast;
import com.valrobex.base.NewBaseApplication;
import com.valrobex.base.activity.Camera2Activity;
import com.valrobex.base.activity.SaveSucceedActivity;
import com.valrobex.base.activity.StatusBarActivity;
import com.valrobex.base.bean.PreViewBean;
import com.valrobex.base.constant.CameraTakeState;
import com.valrobex.base.constant.ClassConstant;
import com.valrobex.base.constant.MConstant;
import com.valrobex.base.dao.FileDaoManage;
import com.valrobex.base.dialog.BuyVipDialog;
import com.valrobex.base.manage.PDFCreateManage;
import com.valrobex.base.util.BitmapLoadUtil;
import com.valrobex.base.util.CustomFileUtil;
import com.valrobex.base.util.DimensionUtil;
import com.valrobex.base.util.LogUtils;
import com.valrobex.base.util.MToastUtil;
import com.valrobex.base.util.SPUtil;
import com.valrobex.base.util.camera.CameraThreadPool;
import com.valrobex.base.view.DistinctWarnView;
import com.valrobex.base.viewmodel.CameraViewModel;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class FileScannerActivity extends StatusBarActivity
        implements View.OnClickListener, FileScannerListener, FileScanAdapt.FileStateListener {

    private TextView pdfShowBtn, printBtn, wordDicBtn;
    private FileScanAdapt imageAdapt;
    private FileScannerControl scannerControl;
    private Context mContext;
    private TextView fileNameTv;
    private RecyclerView btnRecyclerView, imageRecyclerView;

    private List<ImageShowBean> imageList;
    /**
     * Paths in display order. The list stays null until initData fills it, and in grid mode
     * syncData rebuilds it from imageList so that reordering and added images carry over.
     */
    private List<String> imagePathList = null;
    /**
     * useLocalData holds the "localLoad" extra, and any non-empty value selects the stored-file
     * branch in initData. fileName stays null in the camera flow until initUi derives it from
     * firstFilePath.
     */
    private String fileName, firstFilePath, useLocalData;
    private DistinctWarnView distinctWarnView;
    private ImageView onePhotoIv;
    /**
     * Database id of the stored file. It is set only when loading local data, so onFileClear
     * deletes a record only in that case.
     */
    private Long fileId;
    /**
     * True only for the one-photo layout. initUi sets it when the controller is not in multi-image
     * mode.
     */
    private boolean isDanZMode = false;
    private LabelDialog labelDialog;
    private final ImageCsManage csManage = ImageCsManage.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setBlack(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_scanner);

        mContext = this;
        useLocalData = getIntent().getStringExtra("localLoad");
        // The controller gets this activity as its FileScannerListener, so callbacks such as
        // onInitEnd, onActivityClose and onFileClear arrive here.
        scannerControl = FileScannerControl.getInstance(this, mContext);

        initView();
    }

    private void initView() {
        btnRecyclerView = findViewById(R.id.use_type_rv);
        imageRecyclerView = findViewById(R.id.image_recycler);
        fileNameTv = findViewById(R.id.file_name);
        wordDicBtn = findViewById(R.id.word_dic_btn);
        distinctWarnView = findViewById(R.id.distinct_view);
        onePhotoIv = findViewById(R.id.one_photo_iv);
        pdfShowBtn = findViewById(R.id.pdf_show_btn);
        printBtn = findViewById(R.id.print_btn);
        TextView saveBtn = findViewById(R.id.save_btn);
        findViewById(R.id.return_back).setOnClickListener(this);
        findViewById(R.id.off_ts_frame).setOnClickListener(this);
        findViewById(R.id.qu_ju_lj_btn).setOnClickListener(this);
        findViewById(R.id.edit_name).setOnClickListener(this);
        findViewById(R.id.hp_frame).setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        wordDicBtn.setOnClickListener(this);
        pdfShowBtn.setOnClickListener(this);
        printBtn.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        btnRecyclerView.setLayoutManager(layoutManager);

        GridLayoutManager imageLayoutManager = new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false);
        imageRecyclerView.setLayoutManager(imageLayoutManager);


        // Attaches the drag callback to the image grid. syncData later turns the order held in
        // imageList into imagePathList.
        DragItemHelperCallBack itemHelperCallBack = new DragItemHelperCallBack();
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(itemHelperCallBack);
        mItemTouchHelper.attachToRecyclerView(imageRecyclerView);

        // initData runs before the dialog exists. The dialog's callbacks read fileName and
        // firstFilePath when tapped, so they see a rename made after creation.
        initData();

        labelDialog = new LabelDialog(this, new LabelDialog.CallBack() {
            @Override
            public void onAddText() {
                scannerControl.goActivity(ImageAddTextActivity.class, fileName, firstFilePath);
            }

            @Override
            public void onDrawContent() {
                scannerControl.goActivity(ImageAddLabelActivity.class, fileName, firstFilePath);
            }
        });


    }

    /**
     * Chooses the image source. Without the "localLoad" extra, paths come from NewBaseApplication:
     * either the multi-image list, or the single ImagePath wrapped in a one-item list. With the
     * extra, the stored file's path is parsed into a list. The first path is used to build the
     * filter buttons.
     */
    private void initData() {
        if (TextUtils.isEmpty(useLocalData)) {
            if (scannerControl.isDuoZhang()) {
                imagePathList = NewBaseApplication.getMoreImagePathList();
                // Relies on the multi-image list having at least one entry, because get(0) throws
                // on an empty list.
                firstFilePath = imagePathList.get(0);
            } else {
                firstFilePath = NewBaseApplication.ImagePath;
                imagePathList = new ArrayList<>();
                imagePathList.add(firstFilePath);
            }
        } else {
            String filePath = getIntent().getExtras().getString("filePath");
            fileName = getIntent().getExtras().getString("fileName");
            fileId = getIntent().getExtras().getLong("id");
            this.imagePathList = DataProvider.jxLocalData(filePath);
            // An empty parse shows a toast and returns before initRecyclerView, so neither the
            // buttons nor the rest of the UI get set up.
            if (imagePathList.isEmpty()) {
                MToastUtil.show(mContext, "图片加载失败，请退出重试");
                return;
            }
            firstFilePath = imagePathList.get(0);
        }
        List<FileCsBtnBean> beans = DataProvider.getFileCsBtnBeanList(firstFilePath);
        scannerControl.initRecyclerView(beans);
    }

    /**
     * Reloads the single photo from disk off the UI thread at DimensionUtil.bmpW by bmpH and
     * applies the chosen filter unless it is YtBitmap. The result is then shown and cached on the
     * UI thread.
     */
    private void setOneNewPhoto(FileCsBtnBean bean) {
        BitmapCsType bitmapCsType = bean.getBitmapCsType();
        scannerControl.getLoadingDialog().show();

        CameraThreadPool.execute(() -> {
            Bitmap bitmap = BitmapLoadUtil.getImageFromFile(firstFilePath, DimensionUtil.bmpW, DimensionUtil.bmpH);
            if (bitmapCsType != BitmapCsType.YtBitmap) {
                Bitmap graphic = csManage.loadBitmap(bitmapCsType, bitmap);
                // The unfiltered source is recycled at once because only the filtered copy is
                // kept. For YtBitmap, the loaded bitmap itself is shown.
                bitmap.recycle();
                bitmap = graphic;
            }
            Bitmap endBitmap = bitmap;
            runOnUiThread(() -> {
                scannerControl.getLoadingDialog().dismiss();
                onePhotoIv.setImageBitmap(endBitmap);
                // The bitmap is cached under firstFilePath so it can be read by that key, and
                // onDestroy empties this cache.
                NewBaseApplication.mLruCache.put(firstFilePath, endBitmap);
            });
        });
    }

    /**
     * Builds the filter button row and the layout for the current mode once the controller reports
     * its buttons through onInitEnd.
     */
    private void initUi(List<FileCsBtnBean> beans) {
        FileScanBtnAdapt btnAdapt = new FileScanBtnAdapt(mContext, beans);
        btnAdapt.setChangeImageOnClickListener(bean -> {
            // Grid mode is recognized by imageAdapt and imageList both being set. In that mode, a
            // click while the adapter reports the last conversion unfinished is rejected with a
            // toast. Single mode reloads the one photo instead.
            if (imageAdapt != null && imageList != null) {
                if (!imageAdapt.getResumeResult()) {
                    RxToast.showToast("正在转换中，请稍后...");
                    return;
                }
                // changeImage receives the whole imageList and the chosen bean, then the adapter
                // is told to refresh its display state.
                scannerControl.changeImage(bean, imageList);
                imageAdapt.resumeShowImageType();
            } else if (isDanZMode) {
                setOneNewPhoto(bean);
            }
            LogUtils.showLog("点击" + bean.getTypeName());
        });
        btnRecyclerView.setAdapter(btnAdapt);

        if (scannerControl.isDuoZhang()) {
            wordDicBtn.setText("批量识别");
            findViewById(R.id.hp_frame).setVisibility(View.VISIBLE);
        } else {
            isDanZMode = true;
            findViewById(R.id.title_ts_frame).setVisibility(View.GONE);

            // The preference key is written on the first single-photo visit, so the warning view
            // appears only once.
            if (!SPUtil.getInstance().exists("firstIntoKey1")) {
                distinctWarnView.showView();
                SPUtil.getInstance().putString("firstIntoKey1", "firstIntoKey1");
            }
        }
        // This check comes after the button row is set up, so a failed load still leaves the
        // filter row in place while no image view is filled.
        if (imagePathList == null || imagePathList.isEmpty()) {
            MToastUtil.show(mContext, "图片加载失败，请退出重试");
            return;
        }

        // Local loads already carry a name; otherwise CustomFileUtil derives one from the first
        // path.
        if (fileName == null) {
            fileName = CustomFileUtil.INSTANCE.getFileName(firstFilePath, "");
        }
        fileNameTv.setText(fileName);

        // In single mode the PDF button is relabelled and opens labelDialog in onClick. Grid mode
        // instead shows the print button and wraps each path in an ImageShowBean for the adapter.
        if (isDanZMode) {
            pdfShowBtn.setText("标注");
            onePhotoIv.setVisibility(View.VISIBLE);
            imageRecyclerView.setVisibility(View.GONE);
            BitmapLoadUtil.loadBitmapSkipCache(this, firstFilePath, onePhotoIv);
        } else {
            printBtn.setVisibility(View.VISIBLE);
            imageList = DataProvider.toImageShowBean(imagePathList);
            imageAdapt = new FileScanAdapt(mContext, imageList, this);
            imageRecyclerView.setAdapter(imageAdapt);
        }

    }

    @Override
    protected void onDestroy() {
        LogUtils.d("----------onDestroy---------");
        LruCache<String, Bitmap> mLruCache = NewBaseApplication.mLruCache;
        try {
            LogUtils.showLog("清理内存:" + mLruCache.size());
            mLruCache.evictAll();
        } catch (IllegalStateException e) {
            LogUtils.e("没有可释放的内存");
        }
        // Each grid bean whose path no longer has a bitmap in the cache drops its own current
        // bitmap too.
        if (imageList != null) {
            for (int i = 0; i < imageList.size(); i++) {
                ImageShowBean imageShowBean = imageList.get(i);
                Bitmap qzBitmap = NewBaseApplication.mLruCache.get(imageShowBean.getPath());
                if (qzBitmap == null) imageShowBean.setNowBmp(null);
            }
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The adapter is flagged as destroyed on every finish path, including those from onClick
        // and the controller callbacks.
        if (imageAdapt != null) {
            imageAdapt.setDestroy(true);
            LogUtils.d("----------finish---------");
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.return_back) {
            finish();
        } else if (v.getId() == R.id.off_ts_frame) {
            findViewById(R.id.title_ts_frame).setVisibility(View.GONE);
        } else if (v.getId() == R.id.pdf_show_btn) {
            // In single mode this button opens the label dialog. In grid mode paths are synced
            // first so the PDF screen gets the current order.
            if (isDanZMode) {
                labelDialog.show();
            } else {
                syncData();
                scannerControl.goActivity(ImageToPDFActivity.class, fileName);
            }
        } else if (v.getId() == R.id.word_dic_btn) {
            // Recognition requires MConstant.isVipUser; otherwise the purchase dialog opens and
            // nothing else happens. On success this activity finishes after starting the next
            // screen.
            if (!MConstant.isVipUser) {
                new BuyVipDialog(mContext).show();
                return;
            }
            syncData();
            scannerControl.goActivity(ClassConstant.INSTANCE.getWordDiscernActivity(), fileName);
            finish();
        } else if (v.getId() == R.id.qu_ju_lj_btn) {
            // offOrOpen returning true hides the controls. The puzzle frame is shown again only in
            // multi-image mode.
            if (scannerControl.offOrOpen()) {
                findViewById(R.id.hp_frame).setVisibility(View.GONE);
                btnRecyclerView.setVisibility(View.GONE);
            } else {
                if (scannerControl.isDuoZhang()) {
                    findViewById(R.id.hp_frame).setVisibility(View.VISIBLE);
                }
                btnRecyclerView.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.save_btn) {
            // Single mode saves the raw path list, while grid mode saves paths taken from
            // imageList so that added and reordered images are included. saveFile rejects a null
            // or empty list with a toast.
            if (isDanZMode) {
                saveFile(imagePathList);
            } else {
                saveFile(DataProvider.toStringImagePath(imageList));
            }
        } else if (v.getId() == R.id.edit_name) {
            // A rename updates only fileName and its label here. The returned bean also carries a
            // file path, which is only logged.
            scannerControl.updateFileName(fileName, firstFilePath, mPdfBean -> {
                LogUtils.showLog("newFilePath:" + mPdfBean.getFilePath());
                fileName = mPdfBean.getFileName();
                fileNameTv.setText(mPdfBean.getFileName());
            });
        } else if (v.getId() == R.id.hp_frame) {
            syncData();
            scannerControl.goActivity(MorePuzzleActivity.class, fileId);
        } else if (v.getId() == R.id.print_btn) {
            // After syncing, a PDF is built from imagePathList on a background thread and handed
            // to the system PrintManager at A4 size. If PDF creation throws, the path stays null
            // and only the loading dialog is dismissed.
            syncData();
            scannerControl.getLoadingDialog().show();
            CameraThreadPool.execute(() -> {
                List<PreViewBean> previewBeans = new ArrayList<>();
                for (String path : imagePathList) {
                    previewBeans.add(new PreViewBean(path));
                }
                String pdfPath = null;
                try {
                    pdfPath = PDFCreateManage.getInstant("document").addMoreImageToPDF(previewBeans);
                } catch (MalformedURLException | FileNotFoundException e) {
                    e.printStackTrace();
                }
                String finalPdfPath = pdfPath;
                runOnUiThread(() -> {
                    scannerControl.getLoadingDialog().dismiss();
                    if (finalPdfPath == null) return;

                    PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                    PrintAttributes attributes = new PrintAttributes.Builder()
                            .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                            .build();
                    printManager.print(this.getString(R.string.app_name) + "Document", new MyPrintAdapter(mContext, finalPdfPath),
                            attributes);
                    printManager.getPrintJobs();
                });
            });
        }

    }

    private void saveFile(List<String> filePathList) {
        if (filePathList == null || filePathList.isEmpty()) {
            MToastUtil.show(mContext, "当前没有图片可以保存!");
            return;
        }
        scannerControl.saveNewChangeBmp(filePathList);
    }

    /**
     * Makes the current image set available to the next screen. Single mode publishes
     * firstFilePath as the application's ImagePath. Grid mode rebuilds imagePathList from
     * imageList and passes it, with firstFilePath, to the controller. If the grid is not built
     * yet, nothing is synced.
     */
    private void syncData() {
        if (isDanZMode) {
            NewBaseApplication.setImagePath(firstFilePath);
        } else if (imageList != null) {
            imagePathList = DataProvider.toStringImagePath(imageList);
            scannerControl.syncData(firstFilePath, imagePathList);
        }
    }

    @Override
    public void onInitEnd(List<FileCsBtnBean> beans) {
        // A null button list from the controller leaves the screen without its UI built.
        if (beans != null) {
            initUi(beans);
        }
    }

    @Override
    public void onActivityClose(Boolean saved) {
        // After a save, SaveSucceedActivity receives the controller's saved path and a label
        // naming single or batch scanning. The activity finishes whether or not anything was
        // saved.
        if (saved) {
            Intent intent = new Intent(mContext, SaveSucceedActivity.class);
            intent.putExtra("FilePathKey", scannerControl.saveFilePath);
            if (!scannerControl.isDuoZhang()) {
                intent.putExtra("UseCamera", "文件扫描");
            } else {
                intent.putExtra("UseCamera", "批量文件扫描");
            }
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onFileClear() {
        // fileId is non-null only for local loads, so camera sessions close without touching the
        // database.
        if (fileId != null) {
            new FileDaoManage().deleteById(fileId);
            MToastUtil.show(mContext, "文件删除成功");
        }
        finish();
    }

    @Override
    public void onItemClick(Boolean isAdd, String nowPath) {
        // The add tile starts the camera with request code 66, which onActivityResult handles. Any
        // other tile syncs and opens SoloEditActivity for that image's path.
        if (isAdd) {
            Intent intent = new Intent(mContext, Camera2Activity.class);
            intent.putExtra("UseCamera", "添加图片");
            startActivityForResult(intent, 66);
        } else {
            syncData();
            scannerControl.goActivity(SoloEditActivity.class, fileName, nowPath);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes are checked before the request code, so a camera return with result 6 or
        // 666 never reaches the request-66 branch, and result 67 is checked on its own afterwards.
        // The first three branches use imageAdapt and imageList, which initUi creates only in grid
        // mode.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 6) {
            // Result 6: paths from DataProvider are appended as new beans after the adapter
            // recycles its bitmaps, then the whole grid is redrawn.
            List<String> imgPathList = DataProvider.getImgPathList();
            imageAdapt.recycleBitmap();
            imageList.addAll(DataProvider.toImageShowBean(imgPathList));
            imageAdapt.notifyDataSetChanged();
        } else if (resultCode == 666) {
            if (data == null) return;
            // Result 666: the bean whose path equals the returned FilePathKey drops its bitmap and
            // only that cell is redrawn. The loop stops at the first match, and no match leaves
            // the grid unchanged.
            String filePath = data.getStringExtra("FilePathKey");
            for (int i = 0; i < imageList.size(); i++) {
                if (imageList.get(i).getPath().equals(filePath)) {
                    imageList.get(i).setNowBmp(null);
                    imageAdapt.notifyItemChanged(i);
                    LogUtils.showLog("通知改变：" + imageList.get(i).getIndex());
                    break;
                }
            }
        } else if (requestCode == 66) {
            List<String> moreImagePathList = NewBaseApplication.getMoreImagePathList();
            // If the camera left no multi-image list but did set a single ImagePath, that path is
            // treated as a one-item list.
            if (moreImagePathList.isEmpty() && !TextUtils.isEmpty(NewBaseApplication.ImagePath)) {
                moreImagePathList = new ArrayList<>();
                moreImagePathList.add(NewBaseApplication.ImagePath);
            }
            if (!moreImagePathList.isEmpty()) {
                DataProvider.addImageShowBean(moreImagePathList, imageList);
                // The range starts at the list size minus the number of new paths, which matches
                // beans appended one per path at the end. For example, 4 existing plus 2 new gives
                // size 6, start 4 and count 2.
                imageAdapt.notifyItemRangeInserted(imageList.size() - moreImagePathList.size(), moreImagePathList.size());
            }

            // Whether or not images were added, the camera state is set to DuoZhangTake.
            CameraViewModel.INSTANCE.changeValue(CameraTakeState.DuoZhangTake);
        }
        if (resultCode == 67) {
            // Result 67 reloads the single photo from disk, skipping any cached bitmap.
            BitmapLoadUtil.loadBitmapSkipCache(mContext, firstFilePath, onePhotoIv);
        }
    }


}
