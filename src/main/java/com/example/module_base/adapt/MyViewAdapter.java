/*
 * Feeds keyed views to the base pager adapter as a list.
 */
package com.example.module_base.adapt;

import android.util.SparseArray;
import android.view.View;

import com.valrobex.base.adapt.BasePageAdapt;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager over ready-made views, keyed by page.
 */
public class MyViewAdapter extends BasePageAdapt<View> {

    public MyViewAdapter(SparseArray<View> views) {
        super(inOrder(views));
    }

    /**
     * SparseArray keeps its keys sorted, so pages follow key order and gaps close up: keys 0, 2
     * and 5 become positions 0, 1 and 2.
     */
    private static List<View> inOrder(SparseArray<View> views) {
        List<View> list = new ArrayList<>();
        for (int i = 0; i < views.size(); i++) {
            list.add(views.valueAt(i));
        }
        return list;
    }
}
