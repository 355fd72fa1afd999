/*
 * A PagerAdapter over a fixed list of views, where each page's key object is its own view, so
 * adding, matching and removing pages all work on the same instance.
 */
package com.valrobex.base.adapt;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * A pager over ready-made views, one page each.
 */
public class BasePageAdapt<T extends View> extends PagerAdapter {
    private final List<T> viewList;

    public BasePageAdapt(List<T> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself, so matching is by identity.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        T view = viewList.get(position);
        // The list keeps the view after destroyItem, so a page scrolled back in is the same
        // instance added again; it must have no other parent at that point.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
