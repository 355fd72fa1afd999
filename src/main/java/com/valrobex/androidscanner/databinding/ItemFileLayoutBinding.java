/*
 * Binds one file row to a FileItemVM, with all wiring set up inside setVariable. The name, time
 * and selected mark come from the FileBean held in event, and the mark's visibility follows
 * viableShowSelectView. Clicks on the select, edit and menu views run the model's three commands.
 */
package com.valrobex.androidscanner.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.chad.library.BR;
import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.common.entity.FileBean;
import com.valrobex.androidscanner.moudle.main.model.FileItemVM;

/**
 * Binding of layout item_file_layout, as the data-binding generator writes it: one document row
 * of the file list.
 */
public class ItemFileLayoutBinding extends ViewDataBinding {
    public final ImageView itemFileSelect;
    public final TextView itemFileName;
    public final TextView itemFileTime;
    public final TextView itemFileEdit;
    public final TextView itemFileMenu;
    protected FileItemVM mViewModel;

    public ItemFileLayoutBinding(View root) {
        super(root);
        itemFileSelect = root.findViewById(R.id.item_file_select);
        itemFileName = root.findViewById(R.id.item_file_name);
        itemFileTime = root.findViewById(R.id.item_file_time);
        itemFileEdit = root.findViewById(R.id.item_file_edit);
        itemFileMenu = root.findViewById(R.id.item_file_menu);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel) {
            return false;
        }
        // Runs before the observers below are added, so it cannot drop the ones registered for
        // this model.
        clearObservers();
        FileItemVM vm = (FileItemVM) value;
        mViewModel = vm;
        observe(vm.event, () -> {
            // A null bean is allowed: name and time are set to null, which leaves them empty, and
            // the mark is unselected, so a row shows nothing left from an earlier item.
            FileBean bean = vm.event.get();
            itemFileName.setText(bean == null ? null : bean.getFileName());
            itemFileTime.setText(bean == null ? null : bean.getCreateTime());
            // Selected only when status equals 1. Example: status 1 gives selected, while status
            // 0, status 2 or a null bean gives unselected.
            itemFileSelect.setSelected(bean != null && bean.getStatus() == 1);
        });
        // Null counts as false here too, so the mark stays GONE until the model holds true.
        observe(vm.viableShowSelectView, () -> itemFileSelect.setVisibility(
                Boolean.TRUE.equals(vm.viableShowSelectView.get()) ? View.VISIBLE : View.GONE));
        itemFileSelect.setOnClickListener(v -> vm.targetSelFileCommand.execute());
        itemFileEdit.setOnClickListener(v -> vm.targetEditFileCommand.execute());
        itemFileMenu.setOnClickListener(v -> vm.targetMenuFileCommand.execute());
        return true;
    }
}
