package com.valrobex.androidscanner.moudle.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.common.app.AppViewModelFactory;
import com.valrobex.androidscanner.common.app.MyApplication;
import com.valrobex.androidscanner.databinding.FragmentFileBinding;
import com.valrobex.androidscanner.moudle.main.model.FileVM;

import app.main.topdf.FileOperateObserver;
import me.goldze.mvvmhabit.base.BaseFragment;

/**
 * The files tab: the exported documents, with edit, select-all and delete; a row's menu opens
 * its text menu.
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
        viewModel.onFileMenuSingleLiveEvent.observe(getViewLifecycleOwner(), new FileOperateObserver(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.getLocalFileListData();
    }
}
