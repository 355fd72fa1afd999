/*
 * Shows a set of already built page views in a RecyclerView, one page per row. Each holder is an
 * empty full-width FrameLayout, and binding moves the page view for that position into it. The
 * views are shared with whoever built the array, not copied, so one page can move from frame to
 * frame as holders are recycled.
 */
package com.cx.tool.adapt.scan;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list over ready-made page views, keyed by position.
 */
public class FilePreViewAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Keys need not run from 0 to n-1, because rows follow the array's sorted key order: keys 2, 5
     * and 9 fill rows 0, 1 and 2.
     */
    private final SparseArray<View> viewArray;

    public FilePreViewAdapt(SparseArray<View> viewArray) {
        this.viewArray = viewArray;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(frame) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FrameLayout frame = (FrameLayout) holder.itemView;
        // Drops the page that a recycled frame held before.
        frame.removeAllViews();
        View page = viewArray.get(viewArray.keyAt(position));
        // A view can have only one parent, so addView would throw if the page were still inside
        // another frame.
        if (page.getParent() != null) ((ViewGroup) page.getParent()).removeView(page);
        frame.addView(page);
    }

    @Override
    public int getItemCount() {
        return viewArray.size();
    }
}
