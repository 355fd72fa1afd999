/*
 * Lists every stored FileBean as a FileItemVM row and runs an edit mode whose state lives in the
 * editMenuStr label. The label goes from "编辑" to "全选" when the selection controls and delete bar
 * appear. After that it alternates between "取消全选" after selecting all rows and "全选" after clearing
 * them, and cancelEditFileCommand returns it to "编辑". Deleting removes the selected rows from the
 * database, reloads the list and stays in edit mode. Each row receives the two SingleLiveEvent
 * fields, so taps on any row surface here.
 */
package com.valrobex.androidscanner.moudle.main.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.common.entity.FileBean;
import com.valrobex.androidscanner.logic.data.repositor.AASDataRepository;
import com.valrobex.androidscanner.logic.db.CommonDaoUtils;
import com.valrobex.androidscanner.logic.db.DaoUtilsStore;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.base.MultiItemViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.utils.KLog;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class FileVM extends BaseViewModel<AASDataRepository> {

    /**
     * Holds FileItemVM instances only; every command casts each element to FileItemVM.
     */
    public ObservableList<MultiItemViewModel> observableList = new ObservableArrayList<>();
    public ObservableField<String> editMenuStr = new ObservableField<>();
    public ObservableField<Boolean> viableShowDelView = new ObservableField<>();
    public SingleLiveEvent<FileBean> onFileMenuSingleLiveEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<FileBean> onFileEditSingleLiveEvent = new SingleLiveEvent<>();

    /**
     * Every position uses the same item layout.
     */
    public ItemBinding<MultiItemViewModel> itemBinding = ItemBinding.of((itemBinding, position, item) -> {
        itemBinding.set(4, R.layout.item_file_layout);
    });

    /**
     * Leaves edit mode by hiding each row's selection control and clearing its status, so no
     * selection carries into the next edit.
     */
    public BindingCommand cancelEditFileCommand = new BindingCommand(() -> {//取消编辑
        editMenuStr.set("编辑");
        viableShowDelView.set(false);
        for (int i = 0; i < observableList.size(); i++) {
            FileItemVM itemViewModel = (FileItemVM) observableList.get(i);
            itemViewModel.setSelectViewVis(false);
            itemViewModel.setAllSelectView(false);
        }
    });

    public BindingCommand editFileCommand = new BindingCommand(() -> {//编辑
        KLog.e(editMenuStr.get());
        // Branches on the current label, so the label text is the state; a label matching none of
        // the three cases makes a tap do nothing.
        if ("编辑".equals(editMenuStr.get())) {
            editMenuStr.set("全选");
            viableShowDelView.set(true);
            for (MultiItemViewModel itemViewModel : observableList) {
                FileItemVM fileItemVM = (FileItemVM) itemViewModel;
                fileItemVM.setSelectViewVis(true);
            }
        } else if ("全选".equals(editMenuStr.get())) {
            editMenuStr.set("取消全选");
            for (int i = 0; i < observableList.size(); i++) {
                FileItemVM itemViewModel = (FileItemVM) observableList.get(i);
                itemViewModel.setAllSelectView(true);
            }
        } else if ("取消全选".equals(editMenuStr.get())) {
            editMenuStr.set("全选");
            for (int i = 0; i < observableList.size(); i++) {
                FileItemVM itemViewModel = (FileItemVM) observableList.get(i);
                itemViewModel.setAllSelectView(false);
            }
        }
    });

    public BindingCommand delFileCommand = new BindingCommand(() -> {
        List<FileBean> beanList = new ArrayList<>();
        // Deletes through the DAO only and not from observableList, so the list's indexes stay
        // stable during this loop.
        for (int i = 0; i < observableList.size(); i++) {
            FileItemVM fileItemVM = (FileItemVM) observableList.get(i);
            if (fileItemVM.event.get().getStatus() == 1) {//选择被选中了才删除
                beanList.add(fileItemVM.event.get());
                this.fileBeanCommonDaoUtils.delete(fileItemVM.event.get());
            }
        }

        // The reload builds fresh row view models from the remaining rows, which is why the
        // selection controls must be shown again below.
        getLocalFileListData();

        // Keeps the screen in edit mode after deleting, with every new row unselected, so the next
        // label tap selects all.
        editMenuStr.set("全选");
        viableShowDelView.set(true);
        for (MultiItemViewModel itemViewModel : observableList) {
            FileItemVM fileItemVM = (FileItemVM) itemViewModel;
            fileItemVM.setSelectViewVis(true);
        }
    });

    private CommonDaoUtils<FileBean> fileBeanCommonDaoUtils;

    public FileVM(@NonNull Application application, AASDataRepository model) {
        super(application, model);
        // Every query and delete in this class goes through this DAO helper.
        fileBeanCommonDaoUtils = DaoUtilsStore.getInstance().getFileDaoUtils();
        editMenuStr.set("编辑");
    }

    /**
     * Clears observableList and refills it from queryAll; each row keeps its stored status and
     * leaves its selection control unset.
     */
    public void getLocalFileListData() {
        observableList.clear();

        List<FileBean> beanList = fileBeanCommonDaoUtils.queryAll();
        for (int i = 0; i < beanList.size(); i++) {
            FileBean bean = beanList.get(i);
            FileItemVM fileItemVM = new FileItemVM(this, bean, onFileMenuSingleLiveEvent, onFileEditSingleLiveEvent);
            observableList.add(fileItemVM);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
