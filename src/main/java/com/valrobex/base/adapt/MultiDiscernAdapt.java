/*
 * Builds CropView pages lazily and caches them by position, so a crop frame set on a page survives
 * the pager removing and re-adding it. ImageCutActivity also calls getPage directly to rotate,
 * auto-crop or crop pages, including pages never shown.
 */
package com.valrobex.base.adapt;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.valrobex.base.view.camera.CropView;

import java.util.List;

/**
 * The pages of the crop screen, one CropView a picture; with autoCrop each frame starts fitted
 * to its page.
 */
public class MultiDiscernAdapt extends PagerAdapter {
    /**
     * This is the caller's own list object, so getCount follows its size.
     */
    private final List<String> imageList;
    private final boolean autoCrop;
    private final SparseArray<CropView> pages = new SparseArray<>();

    public MultiDiscernAdapt(List<String> imageList, boolean autoCrop) {
        this.imageList = imageList;
        this.autoCrop = autoCrop;
    }

    /** The page's view, made the first time it is asked for. */
    public CropView getPage(ViewGroup container, int position) {
        CropView page = pages.get(position);
        if (page == null) {
            // The container only supplies the Context; the new view is not added to it here.
            page = new CropView(container.getContext());
            page.setFilePath(imageList.get(position));
            if (autoCrop) {
                // The frame is auto-fitted once, at creation; a cached page keeps whatever frame
                // the user set afterwards.
                page.autoCrop();
            }
            pages.put(position, page);
        }
        return page;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        CropView page = getPage(container, position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view stays in pages, ready to be added again.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
