/*
 * Holds the main screen's container and its three tab views, found by id in the root, and keeps
 * the MainViewModel handed to it. setVariable only stores the model, and no view here is observed
 * or given a listener.
 */
package com.valrobex.androidscanner.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.chad.library.BR;
import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.moudle.MainViewModel;

/**
 * Binding of layout activity_main, as the data-binding generator writes it.
 */
public class ActivityMainBinding extends ViewDataBinding {
    public final FrameLayout mainContainer;
    public final TextView mainTabHome;
    public final TextView mainTabTools;
    public final TextView mainTabFile;
    protected MainViewModel mViewModel;

    public ActivityMainBinding(View root) {
        super(root);
        mainContainer = root.findViewById(R.id.main_container);
        mainTabHome = root.findViewById(R.id.main_tab_home);
        mainTabTools = root.findViewById(R.id.main_tab_tools);
        mainTabFile = root.findViewById(R.id.main_tab_file);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Only the viewModel id is taken: true says the variable belongs to this layout, and false
        // leaves mViewModel unchanged.
        if (variableId == BR.viewModel) {
            mViewModel = (MainViewModel) value;
            return true;
        }
        return false;
    }
}
