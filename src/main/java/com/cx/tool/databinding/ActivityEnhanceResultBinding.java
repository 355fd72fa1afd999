/*
 * Inflates activity_enhance_result and looks up its title bar, comparison image, save button and
 * three tab views once, keeping them in public fields for the screen. inflate builds the whole
 * tree with no parent, so the view from getRoot is meant to be handed to setContentView or added
 * to a container.
 */
package com.cx.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.cx.tool.R;
import com.cx.tool.view.RepairContrastView;
import com.cx.tool.view.TitleBarView;

/**
 * View binding of layout activity_enhance_result, as the view-binding generator writes it.
 */
public class ActivityEnhanceResultBinding implements ViewBinding {
    private final View root;
    public final TitleBarView t1;
    public final RepairContrastView repairImg;
    public final TextView saveBtn;
    public final TextView gqRepairTab;
    public final TextView hbRepairTab;
    public final TextView hhRepairTab;

    private ActivityEnhanceResultBinding(View root) {
        this.root = root;
        t1 = root.findViewById(R.id.t1);
        repairImg = root.findViewById(R.id.repair_img);
        saveBtn = root.findViewById(R.id.save_btn);
        gqRepairTab = root.findViewById(R.id.gq_repair_tab);
        hbRepairTab = root.findViewById(R.id.hb_repair_tab);
        hhRepairTab = root.findViewById(R.id.hh_repair_tab);
    }

    public static ActivityEnhanceResultBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes get no LayoutParams here; whatever
        // container takes the root supplies them.
        return new ActivityEnhanceResultBinding(inflater.inflate(R.layout.activity_enhance_result, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
