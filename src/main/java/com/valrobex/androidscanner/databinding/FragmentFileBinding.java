/*
 * All wiring happens inside setVariable, so the views stay inert until a FileVM is set. Two
 * observers keep the edit label and the visibility of cancel and delete in step with the model.
 * Three click listeners forward to the model's commands, and the library adapter fills the
 * RecyclerView from observableList using itemBinding for each row.
 */
package com.valrobex.androidscanner.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.ViewDataBinding;

import com.chad.library.BR;
import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.moudle.main.model.FileVM;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

/**
 * Binding of layout fragment_file, as the data-binding generator writes it: the edit label, the
 * cancel and delete buttons and the list follow the FileVM.
 */
public class FragmentFileBinding extends ViewDataBinding {
    public final TextView fileCancel;
    public final TextView fileEdit;
    public final TextView fileDelete;
    public final RecyclerView fileRecycler;
    protected FileVM mViewModel;

    public FragmentFileBinding(View root) {
        super(root);
        fileCancel = root.findViewById(R.id.file_cancel);
        fileEdit = root.findViewById(R.id.file_edit);
        fileDelete = root.findViewById(R.id.file_delete);
        fileRecycler = root.findViewById(R.id.file_recycler);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel) {
            return false;
        }
        // Called before any new observer is added, so it cannot drop the ones registered for this
        // model.
        clearObservers();
        FileVM vm = (FileVM) value;
        mViewModel = vm;
        observe(vm.editMenuStr, () -> fileEdit.setText(vm.editMenuStr.get()));
        observe(vm.viableShowDelView, () -> {
            // Boolean.TRUE.equals treats null like false, so a field not yet set hides both views
            // instead of throwing on unboxing. For example, null or false gives GONE and true
            // gives VISIBLE.
            int visibility = Boolean.TRUE.equals(vm.viableShowDelView.get()) ? View.VISIBLE : View.GONE;
            fileCancel.setVisibility(visibility);
            fileDelete.setVisibility(visibility);
        });
        fileEdit.setOnClickListener(v -> vm.editFileCommand.execute());
        fileCancel.setOnClickListener(v -> vm.cancelEditFileCommand.execute());
        fileDelete.setOnClickListener(v -> vm.delFileCommand.execute());
        // The library's adapter watches observableList, so adding or removing entries updates the
        // rows. The four nulls leave its adapter, item ids, view-holder factory and diff settings
        // at their defaults.
        BindingRecyclerViewAdapters.setAdapter(fileRecycler, vm.itemBinding, vm.observableList, null, null, null, null);
        return true;
    }
}
