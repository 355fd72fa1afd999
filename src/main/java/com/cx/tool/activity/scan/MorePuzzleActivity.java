/*
 * Builds puzzle pages from the shared image path list and saves them as one document record.
 * onCreate sets up the layout buttons. It then loads every path's bitmap on a worker thread, using
 * the application's LRU cache first. Back on the main thread it groups the bitmaps into pages for
 * the default three-per-page layout. A layout button click regroups the same bitmaps. The finish
 * button renders each attached page view to a JPEG, adds source paths used by no page, publishes
 * the list app-wide, writes a database record, then sets result 6 and closes.
 */
package com.cx.tool.activity.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cx.tool.R;
import com.cx.tool.adapt.scan.PuzzleBtnAdapt;
import com.cx.tool.adapt.scan.PuzzleImageAdapter;
import com.cx.tool.bean.scan.ImageRankEnum;
import com.cx.tool.bean.scan.PuzzleBtnBean;
import com.cx.tool.bean.scan.PuzzleImageBean;
import com.cx.tool.inter.OnItemListener;
import com.cx.tool.manage.DataProvider;
import com.cx.tool.utils.scan.RxJavaUtil;
import com.cx.tool.view.scan.MoreSingleTouchView;
import com.valrobex.base.NewBaseApplication;
import com.valrobex.base.activity.StatusBarActivity;
import com.valrobex.base.bean.BaseBmpBean;
import com.valrobex.base.dao.FileDaoManage;
import com.valrobex.base.db.DiscernFileBean;
import com.valrobex.base.dialog.LoadingDialog;
import com.valrobex.base.manage.DocumentManage;
import com.valrobex.base.util.CustomFileUtil;
import com.valrobex.base.util.LogUtils;
import com.valrobex.base.util.MToastUtil;
import com.valrobex.base.util.TimeUtils;
import com.valrobex.base.util.camera.CameraThreadPool;
import com.valrobex.base.viewmodel.CameraViewModel;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 多文件拼图
 */
public class MorePuzzleActivity extends StatusBarActivity implements OnItemListener, View.OnClickListener {

    /**
     * Id of an existing record whose types the saved puzzle copies; -1, the intent default, means
     * a new scan whose type comes from the camera view model.
     */
    private Long fileId;
    private Context mContext;
    private RecyclerView puzzleBtnRv;
    private RecyclerView puzzleImageRv;
    private PuzzleImageAdapter imageAdapter;
    private RxJavaUtil<Bitmap> rxJavaUtil;
    private TextView pagePointTv;
    private LoadingDialog loadingDialog;
    /**
     * Saved paths, each followed by the "/#/" separator, stored as the record's file path; rebuilt
     * on every save.
     */
    private StringBuilder saveBitmapPath;
    private final List<PuzzleImageBean> puzzleImageBeanList = new ArrayList<>();
    private final List<String> savePathList = new ArrayList<>(); //保存后 path 集合
    /**
     * Every source path held by a saved page view, used later to find source images that were in
     * no page.
     */
    private final List<String> allViewPathList = new ArrayList<>();
    /**
     * Bitmaps paired with their paths, filled on a worker thread in the order of nowUsePathList
     * and empty until loading ends.
     */
    private final List<BaseBmpBean> drawableBitmapList = new ArrayList<>();
    private List<PuzzleBtnBean> btnBeansList = new ArrayList<>();
    private List<String> nowUsePathList; //当前需要处理的 图片路径集合
    private final ImageRankEnum defaultedImageRankEnum = ImageRankEnum.RANK3_1;  //默认的拼图样式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        setBlack(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_puzzle);

        // A missing extra gives -1, which saveBitmap treats as a new document.
        fileId = getIntent().getLongExtra("FileIdKey", -1);

        pagePointTv = findViewById(R.id.page_point_tv);
        puzzleBtnRv = findViewById(R.id.puzzle_rv_btn);
        puzzleImageRv = findViewById(R.id.pz_img_rv);
        findViewById(R.id.puzzle_end).setOnClickListener(this);
        findViewById(R.id.pdf_puz_back).setOnClickListener(this);

        loadingDialog = new LoadingDialog(mContext);
        rxJavaUtil = new RxJavaUtil<>();
        initUi();
    }

    private void initUi() {
        btnBeansList = DataProvider.getPuzzleBtnBeanList();

        // One grid column per button, so all layout buttons sit in a single row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, btnBeansList.size());
        puzzleBtnRv.setLayoutManager(layoutManager);
        PuzzleBtnAdapt btnAdapt = new PuzzleBtnAdapt(this, btnBeansList);
        puzzleBtnRv.setAdapter(btnAdapt);
        btnAdapt.setItemListener(this);

        nowUsePathList = DataProvider.getImgPathList();
        // The dialog stays up until the worker has loaded every bitmap and the first pages are
        // built.
        loadingDialog.show();
        CameraThreadPool.execute(() -> {
            for (int i = 0; i < nowUsePathList.size(); i++) {
                String path = nowUsePathList.get(i);
                // Cached bitmaps are reused; onDestroy uses the same cache lookup to recycle only
                // the bitmaps loaded here.
                Bitmap bitmap = NewBaseApplication.mLruCache.get(path);
                if (bitmap == null) {
                    bitmap = CustomFileUtil.INSTANCE.getBitmap(path);
                }
                drawableBitmapList.add(new BaseBmpBean(path, bitmap));
            }

            // Page building touches views, so it is posted back to the main thread.
            NewBaseApplication.getHandler().post(() -> {
                initFormatMap(defaultedImageRankEnum);
                loadingDialog.dismiss();
            });
        });
    }

    private void initFormatMap(ImageRankEnum rankEnum) {
        // Each call rebuilds the pages from scratch, so a layout switch never mixes in groups from
        // the previous choice.
        if (!puzzleImageBeanList.isEmpty()) {
            puzzleImageBeanList.clear();
        }
        // Each layout maps to a page size of one, two, three, four or six bitmaps; any other
        // layout leaves no pages.
        switch (rankEnum) {
            case RANK1_1:
                for (int i = 0; i < drawableBitmapList.size(); i++) {
                    List<BaseBmpBean> picSizeList = new ArrayList<>();
                    picSizeList.add(drawableBitmapList.get(i));
                    puzzleImageBeanList.add(new PuzzleImageBean(picSizeList, rankEnum));
                }
                break;
            case RANK2_1:
            case RANK1_2:
                // With 5 bitmaps, ceil(5/2f) = 3 pages holding 2, 2 and 1.
                addData(Math.ceil(drawableBitmapList.size() / 2f), 0, 2, rankEnum);
                break;
            case RANK3_1:
                addData(Math.ceil(drawableBitmapList.size() / 3f), 0, 3, rankEnum);
                break;
            case RANK2_2:
                //每组放4个  向上取整
                addData(Math.ceil(drawableBitmapList.size() / 4f), 0, 4, rankEnum);
                break;
            case RANK2_3:
            case RANK3_2:
                addData(Math.ceil(drawableBitmapList.size() / 6f), 0, 6, rankEnum);
                break;
            default:
                break;
        }

        // The counter starts at page 1; with no bitmaps it reads 1/0.
        pagePointTv.setText("1/" + puzzleImageBeanList.size());
        //拼图预览效果
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.VERTICAL);
        puzzleImageRv.setLayoutManager(llm);
        // A fresh adapter per rebuild makes the list show the new grouping.
        imageAdapter = new PuzzleImageAdapter(mContext, puzzleImageBeanList);
        puzzleImageRv.setAdapter(imageAdapter);

        //添加页数计算监听器
        puzzleImageRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //第一个可见view的位置
                int firstVisibleItem = layoutManager != null ? layoutManager.findFirstCompletelyVisibleItemPosition() : 0;
                // When no page is fully visible, for example one taller than the screen, the
                // completely-visible lookup gives a negative position, so the first partly visible
                // page is used instead.
                if (firstVisibleItem < 0) {
                    assert layoutManager != null;
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                }
                int itemCount = layoutManager != null ? layoutManager.getItemCount() : 0;  //当前recyclerview的item的数量
                // Positions are zero-based, so item 0 shows as page 1.
                String pageTxt = firstVisibleItem + 1 + "/" + itemCount;
                pagePointTv.setText(pageTxt);
            }
        });

    }

    /**
     * 通过 RxJava 异步保存 bitmap
     */
    private void saveBitmap() {
        // A new builder and emptied lists for each save, so paths from an earlier attempt are not
        // carried into this record.
        saveBitmapPath = new StringBuilder();
        savePathList.clear();
        allViewPathList.clear();
        rxJavaUtil.rxJavaLoad(new RxJavaUtil.SenderLis<Bitmap>() {
            @Override
            public void onSend(ObservableEmitter<Bitmap> emitter) {
                // Only pages the RecyclerView currently has attached as child views are rendered,
                // and each child is cast to MoreSingleTouchView.
                for (int i = 0; i < puzzleImageRv.getChildCount(); i++) {
                    MoreSingleTouchView pictureView = (MoreSingleTouchView) puzzleImageRv.getChildAt(i);
                    if (pictureView != null) {
                        pictureView.hideFrame();
                        Bitmap bitmap = getCurCanvas(pictureView);
                        if (bitmap != null) {
                            for (String string : pictureView.getAllPath()) {
                                allViewPathList.add(string);
                                LogUtils.showLog("当前操作的文件路径：" + string);
                            }
                            // Each page gets its own JPEG in the document image folder, named from
                            // TimeUtils.getSaveName().
                            String savePath = DocumentManage.imageSavePath + "/文件合并" + TimeUtils.getSaveName() + ".jpg";
                            CustomFileUtil.INSTANCE.saveFile(bitmap, savePath);
                            savePathList.add(savePath);
                            saveBitmapPath.append(savePath).append("/#/");
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            LogUtils.showLog("保存次数 == ok" + savePath);
                        }
                    } else {
                        LogUtils.showLog("pictureView == null");
                    }
                }

                LogUtils.showLog("同步数据");
                // 这里再处理 不参与拼图的数据
                for (int i = 0; i < nowUsePathList.size(); i++) {
                    String path = nowUsePathList.get(i);
                    if (!allViewPathList.contains(path)) {
                        savePathList.add(path);
                        saveBitmapPath.append(path).append("/#/");
                        LogUtils.showLog("savePathList == add :" + path);
                    }
                }
                // Publishes the final path list app-wide before the record is written.
                syncData(savePathList);

                // 保存 拼图文档
                FileDaoManage fileDao = new FileDaoManage();
                String name = "文件合并" + TimeUtils.getSaveName();
                DiscernFileBean fileBean = new DiscernFileBean();
                fileBean.setFileName(name);
                fileBean.setCreateTime(TimeUtils.getSaveTime());
                fileBean.setFilePath(saveBitmapPath.toString());
                // An existing record lends its discern and use types. If its id no longer matches
                // a row, the emitter errors and no record is added.
                if (fileId >= 0) {
                    //查出来
                    DiscernFileBean discernFileBean = fileDao.queryById(fileId);
                    if (discernFileBean == null) {
                        emitter.onError(new NullPointerException());
                        return;
                    }
                    fileBean.setDiscernType(discernFileBean.getDiscernType());
                    fileBean.setUseType(discernFileBean.getUseType());
                } else {
                    // New scans take the type from the camera view model, which must already hold
                    // a value or requireNonNull throws.
                    fileBean.setDiscernType(Objects.requireNonNull(CameraViewModel.INSTANCE.getCameraViewModel().getValue()).getType());
                    fileBean.setUseType("文件扫描");
                }
                fileDao.add(fileBean);
                LogUtils.showLog("拼图保存:" + fileBean.getDiscernType() + "\tsetUseType：" + fileBean.getUseType());
                // Completion reaches onComplete, which sets result 6 and closes the screen.
                emitter.onComplete();  //结束了
            }

            @Override
            public void onSubscribe() {
                loadingDialog.show();
            }

            @Override
            public void onNext(Bitmap bitmap) {
            }

            @Override
            public void onError(Throwable e) {
                //告知失败
                LogUtils.showLog("图片拼图失败! ---" + e.getMessage());
                // On failure only the dialog closes and the screen stays open.
                loadingDialog.dismiss();
            }

            @Override
            public void onComplete() {
                //告知结束
                LogUtils.showLog("图片拼图成功! -----");
                loadingDialog.dismiss();
                setResult(6);
                MToastUtil.show(mContext, "拼图已成功保存至我的文档");
                finish();
            }
        });
    }

    private Bitmap getCurCanvas(View view) {
        // The bitmap takes the view's current size, so the view must already be laid out; a zero
        // width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.draw(c);
        c.save();
        return bitmap;
    }

    /**
     * 添加 bitmap 集合
     *
     * @param count      需要添加几次
     * @param startIndex 开始添加位置
     * @param addSize    每次添加数量
     */
    private void addData(double count, int startIndex, int addSize, ImageRankEnum rankEnum) {
        // count is the page total. With 7 bitmaps in groups of 3, the pages take indices 0–2, 3–5
        // and 6. After each full group, startIndex moves past its last index, and the final short
        // group ends when the list runs out.
        for (int i = 0; i < count; i++) {
            List<BaseBmpBean> picSizeList = new ArrayList<>();
            for (int j = startIndex, j1 = 0; j < drawableBitmapList.size(); j++) {
                picSizeList.add(drawableBitmapList.get(j));
                j1++;
                if (j1 >= addSize) {
                    startIndex = j + 1;
                    break;
                }
            }
            puzzleImageBeanList.add(new PuzzleImageBean(picSizeList, rankEnum));
        }
    }

    private void syncData(List<String> savePathList) {
        if (savePathList == null || savePathList.isEmpty()) {
            return;
        }
        NewBaseApplication.setImagePath(savePathList.get(0));
        NewBaseApplication.setMoreImagePathList(savePathList);
    }

    @Override
    public void onItemClick(int position) {
        // Bitmaps load in the background, so a layout click is ignored until any exist.
        if (drawableBitmapList != null && !drawableBitmapList.isEmpty())
            initFormatMap(btnBeansList.get(position).getRankEnum());
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.puzzle_end) {
            // imageAdapter is set only once pages are built, so a save before loading ends does
            // nothing.
            if (imageAdapter != null)
                saveBitmap();
        } else if (viewId == R.id.pdf_puz_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清理加载的图片
        for (int i = 0; i < drawableBitmapList.size(); i++) {
            BaseBmpBean bean = drawableBitmapList.get(i);
            // Bitmaps still found in the LRU cache belong to the cache and are left alone; only
            // the ones decoded by this screen are recycled.
            if (NewBaseApplication.mLruCache.get(bean.getPath()) == null) {
                Bitmap bitmap = bean.getBitmap();
                bitmap.recycle();
                LogUtils.d("清理本地加载的图片:" + i);
            }
        }
        drawableBitmapList.clear();
    }
}
