/*
 * Turns a scanned page into one preview per conversion type, and later saves the chosen pages as a
 * single scan record. The first page's image is decoded once into mBitmap. run() then renders that
 * bitmap for each conversion type on the camera thread pool and hands the filled list to the
 * listener on the main thread. saveNewChangeBmp follows the same pattern: show the loading dialog,
 * do the work on the pool, then post back to dismiss the dialog and close the screen. The
 * remaining methods open other activities, toggle a flag and copy paths into application-wide
 * state.
 */
package com.cx.tool.activity.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.cx.tool.bean.scan.FileCsBtnBean;
import com.cx.tool.bean.scan.ImageShowBean;
import com.cx.tool.dialog.UpFileNameDialog;
import com.cx.tool.inter.FileScannerListener;
import com.cx.tool.manage.ImageCsManage;
import com.tamsiree.rxkit.RxImageTool;
import com.valrobex.base.NewBaseApplication;
import com.valrobex.base.constant.CameraTakeState;
import com.valrobex.base.dao.FileDaoManage;
import com.valrobex.base.db.DiscernFileBean;
import com.valrobex.base.dialog.LoadingDialog;
import com.valrobex.base.manage.DocumentManage;
import com.valrobex.base.util.CustomFileUtil;
import com.valrobex.base.util.MToastUtil;
import com.valrobex.base.util.TimeUtils;
import com.valrobex.base.util.camera.CameraThreadPool;
import com.valrobex.base.viewmodel.CameraViewModel;

import java.util.List;
import java.util.Objects;

public class FileScannerControl implements Runnable {
    private boolean switchOn = false;
    private final Context mContext;
    private final FileScannerListener snListener;
    private final UpFileNameDialog editDialog;
    /**
     * One shared instance, so every controller renders through the same manager.
     */
    private final ImageCsManage csManage = ImageCsManage.getInstance();
    private final LoadingDialog loadingDialog;
    /**
     * Set by initRecyclerView and read by run() on a pool thread, so run() only works after
     * initRecyclerView has stored a list.
     */
    private List<FileCsBtnBean> covertTypeList;
    /**
     * The single source bitmap, requested at 150 by 150, from which every conversion type is
     * rendered.
     */
    private Bitmap mBitmap;
    /**
     * Overwritten for each saved page, so after saveNewChangeBmp finishes it holds the last page's
     * path.
     */
    public String saveFilePath;

    private FileScannerControl(FileScannerListener listener, Context act) {
        this.snListener = listener;
        this.mContext = act;
        this.editDialog = new UpFileNameDialog(act);
        this.loadingDialog = new LoadingDialog(mContext);
    }

    /**
     * Each call builds a new controller with its own dialogs and state; nothing is shared between
     * callers.
     */
    public static FileScannerControl getInstance(FileScannerListener sl, Context act) {
        return new FileScannerControl(sl, act);
    }


    /**
     * Only the first entry's image path is checked and decoded. An empty list therefore throws
     * from get(0), and a missing file shows a toast and closes the screen with false.
     */
    public void initRecyclerView(List<FileCsBtnBean> titleList) {
        this.covertTypeList = titleList;
        String imagePath = covertTypeList.get(0).getImagePath();
        if (imagePath == null || !CustomFileUtil.INSTANCE.isFileExists(imagePath)) {
            MToastUtil.show(mContext, "检测到本地文件已删除");
            snListener.onActivityClose(false);
        } else {
            mBitmap = RxImageTool.getBitmap(imagePath, 150, 150);
            // If decoding fails, the method returns without showing the dialog or starting run(),
            // so onInitEnd is never reached.
            if (mBitmap == null) return;
            loadingDialog.show();
            CameraThreadPool.execute(this);
        }
    }

    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }


    /**
     * Only copies the chosen bean's conversion type onto every item; an empty list changes
     * nothing.
     */
    public void changeImage(FileCsBtnBean bean, List<ImageShowBean> allData) {
        for (int i = 0; i < allData.size(); i++) {
            allData.get(i).setBitmapCsType(bean.getBitmapCsType());
        }
    }

    /**
     * Each page is written from its cached bitmap if one exists, otherwise its file is copied. The
     * new paths are joined with "/#/" after each one, so three pages give "a/#/b/#/c/#/" with a
     * trailing separator.
     */
    public void saveNewChangeBmp(List<String> fileDataList) {
        loadingDialog.show();
        CameraThreadPool.execute(() -> {
            StringBuilder sb = new StringBuilder();
            int page = 0;
            for (String s : fileDataList) {
                Bitmap bitmap = NewBaseApplication.mLruCache.get(s);
                // The page number keeps apart pages saved within the same millisecond.
                saveFilePath = CustomFileUtil.INSTANCE.getUsuallyImagePath("文件扫描" + page++);
                if (bitmap != null) {
                    CustomFileUtil.INSTANCE.saveFile(bitmap, saveFilePath);
                } else {
                    DocumentManage.CopySdcardFile(s, saveFilePath);
                }
                sb.append(saveFilePath).append("/#/");
            }

            DiscernFileBean bean = new DiscernFileBean();
            bean.setFilePath(sb.toString());
            bean.setFileName("文件扫描" + TimeUtils.getSaveName2());
            // requireNonNull makes a missing camera state fail here with a NullPointerException
            // instead of storing no type.
            bean.setDiscernType(Objects.requireNonNull(CameraViewModel.INSTANCE.getCameraViewModel().getValue()).getType());
            bean.setCreateTime(TimeUtils.getSaveTime());
            bean.setUseType("文件扫描");
            new FileDaoManage().add(bean);

            // The dialog and the listener touch the UI, so they run on the main-thread handler
            // rather than on the pool thread.
            NewBaseApplication.getHandler().post(() -> {
                loadingDialog.dismiss();
                snListener.onActivityClose(true);
            });
        });
    }

    public void updateFileName(String oldName, String filePath, UpFileNameDialog.OnCallBack callBack) {
        editDialog.customUi("修改文件名", oldName, filePath, callBack);
    }


    /**
     * True only when the current camera state is DuoZhangTake; a null state gives false.
     */
    public boolean isDuoZhang() {
        return CameraViewModel.INSTANCE.getCameraViewModel().getValue() == CameraTakeState.DuoZhangTake;
    }


    /**
     * The name extra is added only when key is non-empty, while the path extra is always added.
     * The cast means this overload needs the controller to have been built with a
     * FileScannerActivity.
     */
    public void goActivity(Class<? extends Activity> className, String key, String value) {
        Intent target = new Intent(mContext, className);

        if (!TextUtils.isEmpty(key)) target.putExtra("FileNameKey", key);
        target.putExtra("FilePathKey", value);

        target.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ((FileScannerActivity) mContext).startActivityForResult(target, 1);
    }


    public void goActivity(Class<? extends Activity> className, String key) {
        Intent target = new Intent(mContext, className);
        if (!TextUtils.isEmpty(key)) target.putExtra("FileNameKey", key);

        mContext.startActivity(target);
    }


    public void goActivity(Class<? extends Activity> className, Long fileId) {
        Intent target = new Intent(mContext, className);
        target.putExtra("FileIdKey", fileId);
        ((FileScannerActivity) mContext).startActivityForResult(target, 1);
    }

    /**
     * Stores the single path and the page list in application-wide state, where other screens such
     * as ImageToPDFActivity read them.
     */
    public void syncData(String newStr, List<String> imgList) {
        NewBaseApplication.setImagePath(newStr);
        NewBaseApplication.setMoreImagePathList(imgList);
    }

    /**
     * Flips and returns the flag; since it starts false, the first call returns true.
     */
    public boolean offOrOpen() {
        switchOn = !switchOn;
        return switchOn;
    }

    @Override
    public void run() {
        for (int i = 0; i < covertTypeList.size(); i++) {
            FileCsBtnBean data = covertTypeList.get(i);
            Bitmap save = csManage.loadBitmap(data.getBitmapCsType(), mBitmap);
            data.setBitmap(save);
        }
        NewBaseApplication.getHandler().post(() -> {
            loadingDialog.dismiss();
            snListener.onInitEnd(covertTypeList);
        });
    }
}
