/*
 * Saves each given image path into the scan directory under a timestamped JPEG name and stores the
 * saved paths as one database row. It then posts SaveCompleteTask to the main handler. A bitmap
 * found in the cache is compressed to the file; a path with no cached bitmap is copied from its
 * source. owner.savePath is overwritten for each entry, so it holds the path made for the last
 * entry when SaveCompleteTask runs.
 */
package app.scan.callback;

import android.graphics.Bitmap;

import com.valrobex.base.viewmodel.CameraViewModel;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.common.base.AppContext;
import app.common.base.db.FileActionResult;
import app.common.base.model.ShootMode;
import app.common.base.storage.DbManager;
import app.common.base.storage.FileScanConstants;
import app.permission.request.PermissionRequester;
import app.support.core.util.ManifestUtils;

public final class SaveScanTask implements Runnable {

    public final ScanSaveHelper owner;
    public final List<String> paths;

    public SaveScanTask(ScanSaveHelper owner, List<String> paths) {
        this.owner = owner;
        this.paths = paths;
    }

    @Override
    public final void run() {
        // This local builder hides the field. Each saved path is followed by "/#/", so two saves
        // give "a.jpg/#/b.jpg/#/", and an empty list gives "".
        StringBuilder paths = new StringBuilder();

        for (String s : this.paths) {
            Bitmap map = AppContext.bitmapCache.get(s);

            String dir = FileScanConstants.scanDir;
            String path = dir + File.separator + "文件扫描" + ManifestUtils.timestamp() + ".jpg";
            owner.savePath = path;

            if (map != null) {
                // 图片不为null,则从内存获取
                try {
                    // 拥有所有文件访问权限时先创建目录
                    if (PermissionRequester.isGranted(AppContext.context,
                            "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                        FileScanConstants.createDir(dir);
                        FileScanConstants.createDir(FileScanConstants.rootDir);
                    }
                    File file = new File(path);
                    BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
                    // JPEG at quality 80; on a failure the path is not recorded below.
                    map.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                    stream.flush();
                    stream.close();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    continue;
                }
            } else {
                // 图片为null,则直接复制
                FileScanConstants.copyFile(s, path);
            }

            paths.append(owner.savePath).append("/#/");
        }

        // 保存文件信息到数据库
        FileActionResult data = new FileActionResult();
        data.paths = paths.toString();
        // 设置文件名称
        data.name = "文件扫描" + ManifestUtils.timestamp();

        // The shoot type comes from the current value of the shared camera view model at save
        // time.
        ShootMode shoot = CameraViewModel.shootModeData.getValue();

        data.shootType = shoot.type;

        data.date = ManifestUtils.currentDate();
        data.type = "文件扫描";

        // Insert errors are swallowed, so completion is still posted even when no row is stored.
        try {
            // 插入数据
            DbManager.daoSession.fileActionResultDao.insertOrReplace(data);
        } catch (Exception ignored) {
            // 这里暂不处理
        }

        // Completion is posted only after the loop and the insert, so the owner hears back once
        // per batch.
        AppContext.handler.post(new SaveCompleteTask(owner));
    }
}
