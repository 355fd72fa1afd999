/*
 * Adapter for a grid of scanned pages plus an add cell, where any entry whose index is 0 or less
 * is the add cell. Binding picks a page's picture from the shared LruCache by path, then from the
 * bean's nowBmp, and otherwise decodes a downsized bitmap on CameraThreadPool and posts it back to
 * the main thread. A bean's resume flag marks a pending conversion: changeBmp runs ImageCsManage
 * on a copy in the background, caches the result under the path and clears the flag.
 * getResumeResult, true only when no page is pending, gates dragging and early recycling. After
 * setDestroy(true), background tasks free their bitmaps and empty the list instead of posting
 * results.
 */
package com.cx.tool.adapt.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cx.tool.R;
import com.cx.tool.bean.scan.BitmapCsType;
import com.cx.tool.bean.scan.ImageShowBean;
import com.cx.tool.inter.IOnDragVHListener;
import com.cx.tool.inter.IOnItemMoveListener;
import com.cx.tool.manage.ImageCsManage;
import com.tamsiree.rxkit.view.RxToast;
import com.valrobex.base.NewBaseApplication;
import com.valrobex.base.util.BitmapLoadUtil;
import com.valrobex.base.util.DimensionUtil;
import com.valrobex.base.util.LogUtils;
import com.valrobex.base.util.camera.CameraThreadPool;
import com.valrobex.base.view.MyFitImageView;

import java.util.List;

public class FileScanAdapt extends RecyclerView.Adapter<FileScanAdapt.NormalHolder> implements IOnItemMoveListener {
    private final Context mContext;
    private final List<ImageShowBean> imageList;
    /**
     * Decode size in pixels, converted from 176 by 222 dp.
     */
    private final int w,h;
    private final FileStateListener fileStateListener;

    private final ImageCsManage csManage;
    /**
     * View type of the add cell; other entries use the default type 0.
     */
    private final int itemIndex = 2;
    /**
     * Read by background tasks when their work ends; once true they recycle what they made and
     * clear the list.
     */
    private boolean isDestroy = false;
    /**
     * Endpoints of the last onItemMove, used by onItemFinish to refresh the rows between them.
     */
    private int fromPosition,toPosition;
    /**
     * Application-wide cache keyed by file path; converted bitmaps are stored here and take
     * priority when binding.
     */
    private final LruCache<String, Bitmap> mLruCache = NewBaseApplication.mLruCache;

    public FileScanAdapt(Context mContext, List<ImageShowBean> imageList, FileStateListener fileStateListener) {
        this.mContext = mContext;
        this.imageList = imageList;
        this.w = DimensionUtil.dip2px(mContext,176);
        this.h = DimensionUtil.dip2px(mContext,222);
        this.fileStateListener = fileStateListener;
        this.csManage = ImageCsManage.getInstance();
    }

    @Override
    public int getItemViewType(int position) {
        ImageShowBean bean = imageList.get(position);
        if (bean.getIndex() <= 0){
            return itemIndex;
        }else {
            return super.getItemViewType(position);
        }
    }

    @NonNull
    @Override
    public NormalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == itemIndex){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_add_more, parent, false);
        }else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_show_image, parent, false);
        }
        return new NormalHolder(view);
    }



    @Override
    public int getItemCount() {
        return imageList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull NormalHolder holder, int position) {
        ImageShowBean bean = imageList.get(position);
        if (bean.getIndex() <= 0){
            // The add cell reports (true, "") and needs no picture, so binding stops here.
            holder.itemView.setOnClickListener(v -> fileStateListener.onItemClick(true,""));
            return;
        }
        holder.itemView.setOnClickListener(v -> fileStateListener.onItemClick(false,bean.getPath()));
        // With one entry or fewer the shown number is moved up by one: a lone page at position 0
        // is labelled 1, while with more entries position 3 is labelled 3.
        if (imageList.size() <= 1){
            position++;
        }
        holder.itemIndex.setText(String.valueOf(position));
        // A copy is needed because position was reassigned and the lambda below needs an
        // effectively final value.
        int shownPosition = position;
        // The dialog gets the holder's current position to remove and the shown number for its
        // message.
        holder.itemDelete.setOnClickListener(v -> showDeleteDialog(holder.getLayoutPosition(),shownPosition));
        Bitmap showBmp;
        String path = bean.getPath();
        showBmp = mLruCache.get(path);
        if (showBmp != null && !showBmp.isRecycled()){
            LogUtils.d("缓存加载");
        }else if (bean.getNowBmp() != null && !bean.getNowBmp().isRecycled()){
            showBmp = bean.getNowBmp();
        }else {
            // Loading is asynchronous, so showBmp stays null here and the picture appears on the
            // rebind that loadFirstBmp requests.
            loadFirstBmp(bean,holder);
            LogUtils.showLog("加载---");
        }
        if (showBmp != null && !showBmp.isRecycled()){
            holder.showImage.setImageBitmap(showBmp);

        }
        // A bean with a type and a pending flag shows the loading frame and starts a conversion.
        if (bean.getBitmapCsType() != null && bean.isResume()){
            holder.loadingFrame.setVisibility(View.VISIBLE);
            changeBmp(bean,holder);
        }else {
            holder.loadingFrame.setVisibility(View.INVISIBLE);
        }
    }


    private void loadFirstBmp(ImageShowBean bean,NormalHolder holder){
        String path = bean.getPath();
        CameraThreadPool.execute(() -> {
            // Runs on a pool thread; on success the bitmap is stored on the bean on the main
            // thread and the row rebinds, which then finds nowBmp.
            Bitmap bmp = BitmapLoadUtil.getImageFromFile(path,w,h);
            if (isDestroy){
                if (bmp != null) {
                    bmp.recycle();
                }
                recycleBitmap();
                return;
            }

            NewBaseApplication.getHandler().post(() -> {
                if (bmp != null && !bmp.isRecycled()){
                    bean.setNowBmp(bmp);
                    notifyItemChanged(holder.getLayoutPosition());
                }else {
                    LogUtils.e("图片初始化失败");
                }
            });
        });

    }
    private void changeBmp(ImageShowBean bean, NormalHolder holder){
        Bitmap firstBmp;
        Bitmap nowBmp;
        String path = bean.getPath();
        // With no usable base bitmap one is decoded on the calling thread and kept on the bean;
        // otherwise the base is drawn into a new ARGB_8888 bitmap so the conversion works on a
        // copy and the bean's bitmap stays untouched.
        if (bean.getNowBmp() == null || bean.getNowBmp().isRecycled()){
            firstBmp = BitmapLoadUtil.getImageFromFile(path,w,h);
            bean.setNowBmp(firstBmp);
            nowBmp = firstBmp;
        }else {
            Bitmap bmp1 = bean.getNowBmp();
            Bitmap bmp2 = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp2);
            Paint paint = new Paint();
            canvas.drawBitmap(bmp1,0,0,paint);
            firstBmp = bmp2;
            nowBmp = bmp2;
        }
        // The unconverted picture is shown while the conversion runs.
        holder.showImage.setImageBitmap(firstBmp);
        if (getResumeResult()){
            bean.setResume(false);
        }
        CameraThreadPool.execute(() -> {
            BitmapCsType bitmapCsType = bean.getBitmapCsType();
            Bitmap changeBmp = csManage.loadBitmap(bitmapCsType,nowBmp);
            if (isDestroy){
                if (nowBmp != null){
                    nowBmp.recycle();
                }
                if (changeBmp != null){
                    changeBmp.recycle();
                }
                LogUtils.d("回收改变时加载的BMP");
                recycleBitmap();
                return;
            }
            NewBaseApplication.getHandler().post(() -> {
                // The result is cached under the path, so the rebind that follows shows it through
                // the LruCache branch of onBindViewHolder.
                if (changeBmp != null && mLruCache != null && !changeBmp.isRecycled() && !isDestroy){
                    bean.setResume(false);
                    mLruCache.put(path,changeBmp);
                    notifyItemChanged(holder.getLayoutPosition());
                    // The input bitmap is kept when the type is YtBitmap. In the branch that
                    // decoded a new base, nowBmp is also the bean's nowBmp, so the bean is left
                    // with a recycled bitmap that the isRecycled checks in binding pass over.
                    if (bitmapCsType != BitmapCsType.YtBitmap && nowBmp != null){
                        nowBmp.recycle();
                    }
                }else {
                    LogUtils.e("保存失败");
                    // Without a result the page shows as it was, and can be dragged again.
                    bean.setResume(false);
                    notifyItemChanged(holder.getLayoutPosition());
                }

            });
        });

    }



    /**
     * position is the entry to remove and pos is the number shown in the message.
     */
    private void showDeleteDialog(int position,int pos){
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("确定要删除第%d张图片吗?"
                        .replace("%d",String.valueOf(pos)))
                .setPositiveButton("确定", (dialogInterface, i) -> {
                    int index = position;
                    // A position past the end is moved to the last entry: with 3 entries, position
                    // 3 becomes index 2.
                    if (position >= imageList.size()){
                        index = imageList.size()-1;
                        LogUtils.showLog("改变下标："+index);
                    }
                    imageList.remove(index);
                    LogUtils.showLog("删除项 ："+index+"\t剩余："+imageList.size());
                    //删除后数量
                    if (imageList.isEmpty() || imageList.size() <= 1){
                        fileStateListener.onFileClear();
                        return;
                    }
                    notifyItemRemoved(index);
                    // The pages after it are numbered again.
                    notifyItemRangeChanged(index, getItemCount() - index);
                })
                .setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss())
                .create()
                .show();

    }

    /**
     * Marks every entry pending and rebinds all rows, so each bound page that has a type starts a
     * conversion.
     */
    public void resumeShowImageType(){
        setAllResume(true);
        notifyDataSetChanged();
    }


    /**
     * Entries with an empty path are ignored; returns false as soon as any other entry is still
     * pending.
     */
    public Boolean getResumeResult(){
        for (ImageShowBean bean : imageList){
            if (bean.getPath().isEmpty()){
                continue;
            }
            if (bean.isResume()){
                return false;
            }
        }
        return true;
    }

    public void setDestroy(boolean destroy) {
        isDestroy = destroy;
        // When nothing is pending the bitmaps are dropped now; otherwise each running task does it
        // when it ends and sees isDestroy.
        if (getResumeResult()){
            recycleBitmap();
            LogUtils.d("回收首次加载的BMP");
        }
    }

    public void setAllResume(Boolean bl){
        for (ImageShowBean bean : imageList){
            bean.setResume(bl);
        }
    }

    /**
     * Drops each bean's bitmap reference and empties the list given to the constructor, which is
     * the caller's list object; the lock guards calls from pool threads and the main thread.
     */
    public void recycleBitmap(){
        synchronized (this){
            if (imageList != null && !imageList.isEmpty()){
                for (ImageShowBean imageBmp : imageList) {
                    imageBmp.setNowBmp(null);
                }
            }
            if (imageList != null){
                imageList.clear();
            }
        }

    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Dragging is refused while any conversion is pending.
        if (!getResumeResult()){
            RxToast.showToast("转换过程中,无法拖动");
            return;
        }
        ImageShowBean bean = imageList.get(fromPosition);
        imageList.remove(fromPosition);
        // Remove then insert shifts the entries between: moving 1 to 3 turns [a, b, c, d] into [a,
        // c, d, b].
        imageList.add(toPosition, bean);
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
        notifyItemMoved(fromPosition, toPosition);
    }

    public class NormalHolder extends RecyclerView.ViewHolder implements IOnDragVHListener {
        public MyFitImageView showImage;
        public RelativeLayout bgLayout;
        public ImageView itemDelete;
        public TextView itemIndex;
        public RelativeLayout loadingFrame;
        public TextView addMoreTv;
        public NormalHolder(@NonNull View itemView) {
            super(itemView);
            showImage = itemView.findViewById(R.id.item_show_image);
            bgLayout = itemView.findViewById(R.id.frame);
            itemDelete = itemView.findViewById(R.id.item_delete);
            itemIndex = itemView.findViewById(R.id.item_index);
            loadingFrame = itemView.findViewById(R.id.loading_frame);
            addMoreTv = itemView.findViewById(R.id.item_add_more_tv);
        }

        @Override
        public void onItemSelected() {
            if (bgLayout == null){
                return;
            }
            bgLayout.setBackgroundResource(R.color.black_rgb3);
            bgLayout.setAlpha(0.5f);
        }

        @Override
        public void onItemFinish(Boolean isDelayUpdate) {
            if (bgLayout == null){
                return;
            }
            bgLayout.setBackgroundResource(R.color.white);
            bgLayout.setAlpha(0f);
            setAllResume(false);
            int startPosition = Math.min(fromPosition,toPosition);
            int itemCount = Math.abs(fromPosition-toPosition)+1;
            if (isDelayUpdate){
                LogUtils.showLog("---------延时更新----------");
                NewBaseApplication.getHandler().postDelayed(() -> {
                    notifyItemRangeChanged(startPosition,itemCount);
                },100);
            }else {
                notifyItemRangeChanged(startPosition,itemCount);
                LogUtils.showLog("----"+startPosition+"-----更新-------"+itemCount+"---");

            }
        }
    }



    /**
     * onFileClear fires when a delete leaves one entry or none; onItemClick gets (true, "") for
     * the add cell and (false, path) for a page.
     */
    public interface FileStateListener{
        void onFileClear();
        void onItemClick(Boolean isItem,String path);
    }
}
