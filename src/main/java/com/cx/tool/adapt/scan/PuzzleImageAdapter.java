/*
 * Puts each collage page bean into its own MoreSingleTouchView row. Holders are created empty and
 * full width, and binding hands the view the bean at that position through setData. The list is
 * kept by reference, so the caller must notify the adapter after changing it.
 */
package com.cx.tool.adapt.scan;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cx.tool.bean.scan.PuzzleImageBean;
import com.cx.tool.view.scan.MoreSingleTouchView;

import java.util.List;

/**
 * The collage pages, each a MoreSingleTouchView.
 */
public class PuzzleImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<PuzzleImageBean> pageList;

    public PuzzleImageAdapter(Context mContext, List<PuzzleImageBean> pageList) {
        this.mContext = mContext;
        this.pageList = pageList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Built from the context given to the constructor, not from the parent's context.
        MoreSingleTouchView view = new MoreSingleTouchView(mContext);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MoreSingleTouchView) holder.itemView).setData(pageList.get(position));
    }

    @Override
    public int getItemCount() {
        return pageList.size();
    }
}
