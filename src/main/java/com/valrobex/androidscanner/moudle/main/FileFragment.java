/*
 * Lists FileVM's files vertically and reloads them each time the fragment resumes. It listens for
 * two one-shot events from the view model. A row's menu request goes to FileOperateObserver. A
 * row's edit request opens a rename popup, which writes the new name to the database through
 * DaoUtilsStore and then reloads the list.
 */
package com.valrobex.androidscanner.moudle.main;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.common.app.AppViewModelFactory;
import com.valrobex.androidscanner.common.app.MyApplication;
import com.valrobex.androidscanner.common.entity.FileBean;
import com.valrobex.androidscanner.databinding.FragmentFileBinding;
import com.valrobex.androidscanner.fromwjm.widget.RenamePopup;
import com.valrobex.androidscanner.logic.db.DaoUtilsStore;
import com.valrobex.androidscanner.moudle.main.model.FileVM;

import app.main.topdf.FileOperateObserver;
import me.goldze.mvvmhabit.base.BaseFragment;

/**
 * The files tab: the exported documents, with edit, select-all and delete; a row's menu opens
 * its text menu, its 编辑 renames it.
 */
public class FileFragment extends BaseFragment<FragmentFileBinding, FileVM> {

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_file;
    }

    @Override
    public int initVariableId() {
        return 4;
    }

    @Override
    public FileVM initViewModel() {
        AppViewModelFactory factory = AppViewModelFactory.getInstance(MyApplication.getInstance());
        return ViewModelProviders.of(this, factory).get(FileVM.class);
    }

    @Override
    public void initData() {
        binding.fileRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initViewObservable() {
        // Observed with the view's lifecycle, so observers go away with the view and are not
        // doubled when it is recreated.
        viewModel.onFileMenuSingleLiveEvent.observe(getViewLifecycleOwner(), new FileOperateObserver(this));
        viewModel.onFileEditSingleLiveEvent.observe(getViewLifecycleOwner(), this::rename);
    }

    /** A row's 编辑: a new name for the file, kept in its record. */
    private void rename(FileBean bean) {
        RenamePopup popup = new RenamePopup(requireActivity());
        // The popup opens with the current name to edit.
        popup.setCurrentName(bean.getFileName());
        popup.getMDiySure().setOnClickListener(v -> {
            String name = popup.getRenameContext();
            // An empty name leaves the record unchanged, but the popup still closes.
            if (!name.isEmpty()) {
                bean.setFileName(name);
                // The row is found by the bean's id.
                DaoUtilsStore.getInstance().getFileDaoUtils().update(bean);
                // Reloads so the list shows the new name.
                viewModel.getLocalFileListData();
            }
            // Closes without the out animation; BasePopup's dismiss listener still restores the
            // window alpha.
            popup.dismiss();
        });
        // The dim animation starts together with showing the popup.
        popup.mInValueAnimator.start();
        popup.showAtLocation(binding.getRoot(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made while another screen was in front.
        viewModel.getLocalFileListData();
    }
}
