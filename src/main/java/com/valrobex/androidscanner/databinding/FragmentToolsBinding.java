/*
 * Holds the tools fragment's views: a RecyclerView, an ImageView and seven TextView entries, found
 * by id in the root. setVariable refuses every variable, so the binding is only a set of view
 * references, and content and click handling come from its user.
 */
package com.valrobex.androidscanner.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valrobex.androidscanner.R;

/**
 * Binding of layout fragment_tools, as the data-binding generator writes it; the layout declares
 * no variables, the fragment fills the views itself.
 */
public class FragmentToolsBinding extends ViewDataBinding {
    public final RecyclerView recycler;
    public final ImageView tab;
    public final TextView engin;
    public final TextView life;
    public final TextView ruler;
    public final TextView circular;
    public final TextView takeForHeight;
    public final TextView arDistance;
    public final TextView arArea;

    public FragmentToolsBinding(View root) {
        super(root);
        recycler = root.findViewById(R.id.recycler);
        tab = root.findViewById(R.id.tab);
        engin = root.findViewById(R.id.engin);
        life = root.findViewById(R.id.life);
        ruler = root.findViewById(R.id.ruler);
        circular = root.findViewById(R.id.circular);
        takeForHeight = root.findViewById(R.id.take_for_height);
        arDistance = root.findViewById(R.id.ar_distance);
        arArea = root.findViewById(R.id.ar_area);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns false for every id, so a value passed here is dropped.
        return false;
    }
}
