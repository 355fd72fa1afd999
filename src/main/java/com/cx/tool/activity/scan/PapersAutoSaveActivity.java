/*
 * Shows an ID-style photo built from the shared image path list and records it as a document. The
 * screen sets itself up only when it has a papers type and at least one image. It then produces
 * the photo on a worker thread and, back on the main thread, shows the photo and adds a database
 * record. The photo is either loaded from a path passed in the intent or generated by
 * PapersPhotoCreateUtil and saved under the papers folder. photoPath ends up naming the photo file
 * that the gallery and share buttons use.
 */
package com.cx.tool.activity.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.camera.ui.camera.MCameraActivity;
import com.cx.tool.R;
import com.cx.tool.manage.DataProvider;
import com.cx.tool.utils.scan.PapersPhotoCreateUtil;
import com.tamsiree.rxkit.RxFileTool;
import com.valrobex.base.NewBaseApplication;
import com.valrobex.base.activity.SaveSucceedActivity;
import com.valrobex.base.activity.StatusBarActivity;
import com.valrobex.base.dao.FileDaoManage;
import com.valrobex.base.db.DiscernFileBean;
import com.valrobex.base.dialog.LoadingDialog;
import com.valrobex.base.manage.DocumentManage;
import com.valrobex.base.manage.ShareManage;
import com.valrobex.base.util.BitmapLoadUtil;
import com.valrobex.base.util.CustomFileUtil;
import com.valrobex.base.util.DimensionUtil;
import com.valrobex.base.util.GalleryFileSaver;
import com.valrobex.base.util.LogUtils;
import com.valrobex.base.util.MToastUtil;
import com.valrobex.base.util.TimeUtils;
import com.valrobex.base.util.camera.CameraThreadPool;
import com.valrobex.base.view.camera.CropView;
import com.valrobex.base.viewmodel.CameraViewModel;

import java.io.File;
import java.util.List;
import java.util.Objects;

/**
 * 智能证件照
 */
public class PapersAutoSaveActivity extends StatusBarActivity {

    private String papersType;
    private String photoPath;
    private String fileName;
    private LoadingDialog loadingDialog;
    private Context mContext;
    private CropView papersShowView;
    private Bitmap saveBitmap;
    private List<String> pathList;
    private PapersPhotoCreateUtil photoCreateUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setBlack(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_papers_save);
        mContext = this;
        pathList = DataProvider.getImgPathList();

        TextView paperTitle = findViewById(R.id.paper_title);
        papersShowView = findViewById(R.id.papers_content_img);
        papersShowView.setIsScale(false);
        loadingDialog = new LoadingDialog(mContext);
        papersType = getIntent().getStringExtra("PapersTypeKey");
        photoPath = getIntent().getStringExtra("FilePathKey");
        // When the type is empty or there are no images, nothing is built and no button gets a
        // listener.
        if (!papersType.isEmpty() && !pathList.isEmpty()) {
            fileName = CustomFileUtil.INSTANCE.getFileName(pathList.get(0), "");
            paperTitle.setText(fileName);
            //创建证件照
            LogUtils.w("证件照类型 :" + papersType);
            photoCreateUtil = PapersPhotoCreateUtil.getInstance(papersType, pathList);
            createPhoto();
            setLister();
        }
    }

    private void createPhoto() {
        loadingDialog.show();
        CameraThreadPool.execute(() -> {
            // A passed-in path means the photo was captured by hand and is only loaded, scaled to
            // the DimensionUtil bounds. Otherwise the photo is generated, named after the first
            // image, and written to the papers folder.
            if (photoPath != null) {
                //当前是手动采集的数据
                saveBitmap = BitmapLoadUtil.getImageFromFile(photoPath, DimensionUtil.bmpW, DimensionUtil.bmpH);
                LogUtils.d("photoPath=" + photoPath);
            } else { //否则就是 单证件照智能采集
                saveBitmap = photoCreateUtil.createPhoto();
                //保存证件照
                photoPath = DocumentManage.papersPhotoSavePath + File.separator + fileName + ".jpg";
                RxFileTool.createOrExistsDir(DocumentManage.papersPhotoSavePath);
                CustomFileUtil.INSTANCE.saveFile(saveBitmap, photoPath);
            }
            //加入本地数据库
            if (saveBitmap == null) {
                NewBaseApplication.getHandler().post(() -> loadingDialog.dismiss());
                return;
            }
            NewBaseApplication.getHandler().post(() -> {
                papersShowView.setBitmap(saveBitmap);
                saveToLocal();
                loadingDialog.dismiss();
            });
        });

    }

    private void saveToLocal() {
        FileDaoManage fileDao = new FileDaoManage();
        DiscernFileBean fileBean = new DiscernFileBean();
        // The record stores the source image paths, not the photo's own path.
        fileBean.setFilePath(CustomFileUtil.INSTANCE.toLocalStringPath(pathList));
        fileBean.setFileName(fileName);
        fileBean.setDiscernType(Objects.requireNonNull(CameraViewModel.INSTANCE.getCameraViewModel().getValue()).getType());
        fileBean.setUseType("证件扫描_" + papersType);
        fileBean.setCreateTime(TimeUtils.getSaveTime());
        // The toast appears only when the insert reports success.
        boolean add = fileDao.add(fileBean);
        if (add) MToastUtil.show(mContext, "已成功保存至我的文档");
    }


    private void setLister() {
        findViewById(R.id.then_add_tv).setOnClickListener(v -> { //继续添加
            // Opens the camera for another capture and closes this screen.
            Intent intent = new Intent(mContext, MCameraActivity.class);
            startActivity(intent);
            finish();
        });

        //返回
        findViewById(R.id.paper_back).setOnClickListener(v -> finish());


        //存图库
        findViewById(R.id.save_tk_tv).setOnClickListener(v -> {
            loadingDialog.show();
            CameraThreadPool.execute(() -> {
                // The file is decoded again rather than reusing saveBitmap, and this copy is
                // recycled once written to the gallery.
                Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                // No photo yet, or it could not be made: nothing is saved.
                if (bitmap != null) {
                    GalleryFileSaver.saveBitmapToGallery(NewBaseApplication.getContext(), fileName + ".jpg", bitmap);
                    bitmap.recycle();
                }
                runOnUiThread(() -> {
                    // The toast reports failure when the file could not be decoded.
                    MToastUtil.show(mContext, bitmap != null ? "已成功保存至图库" : "保存失败");
                    loadingDialog.dismiss();
                });
            });
        });

        //分享到
        findViewById(R.id.papers_share_tv).setOnClickListener(v ->
                ShareManage.Companion.getInstant().shareImage(mContext, photoPath));

        findViewById(R.id.save_btn).setOnClickListener(v -> finish());

        findViewById(R.id.find_tv).setOnClickListener(v -> {
            SaveSucceedActivity.Companion.setGoDocument("ok");
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shown bitmap is released with the screen; the null and isRecycled checks keep it
        // from being recycled twice.
        if (saveBitmap != null && !saveBitmap.isRecycled()) {
            saveBitmap.recycle();
            saveBitmap = null;
        }
    }
}
