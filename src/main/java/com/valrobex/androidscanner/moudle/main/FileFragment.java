package com.valrobex.androidscanner.moudle.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.common.app.Injection;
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
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new FileVM(requireActivity().getApplication(), Injection.aasDataRe());
            }
        };
        return new ViewModelProvider(this, factory).get(FileVM.class);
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
