/*
 * Holds the home fragment's views: title and count labels, a ViewPager with a PageStepView, three
 * RecyclerViews and a FrameLayout container, each found once by id in the root. setVariable
 * refuses every id, so nothing here fills or wires a view, and adapters, pages and text must be
 * set directly on these fields.
 */
package com.valrobex.androidscanner.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.fromwjm.widget.PageStepView;

/**
 * Binding of layout fragment_home_layout, as the data-binding generator writes it; the layout
 * declares no variables, the fragment fills the views itself.
 */
public class FragmentHomeLayoutBinding extends ViewDataBinding {
    public final TextView mainTitle;
    public final TextView mainCount;
    public final ViewPager homeViewPager;
    public final PageStepView gsView;
    public final RecyclerView mTopContent;
    public final RecyclerView mMiddleContent;
    public final RecyclerView mBottomContent;
    public final FrameLayout mFeedContainer;

    public FragmentHomeLayoutBinding(View root) {
        super(root);
        mainTitle = root.findViewById(R.id.main_title);
        mainCount = root.findViewById(R.id.main_count);
        homeViewPager = root.findViewById(R.id.home_view_pager);
        gsView = root.findViewById(R.id.gs_view);
        mTopContent = root.findViewById(R.id.mTopContent);
        mMiddleContent = root.findViewById(R.id.mMiddleContent);
        mBottomContent = root.findViewById(R.id.mBottomContent);
        mFeedContainer = root.findViewById(R.id.mFeedContainer);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Always false, whatever id comes in, and there is no model field to store a value in.
        return false;
    }
}
