/*
 * Row view model for one stored file. It holds the row's FileBean, shows or hides the selection
 * control, and uses the bean's status as the selection flag. It also forwards menu and edit taps
 * to events shared with the parent FileVM.
 */
package com.valrobex.androidscanner.moudle.main.model;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.valrobex.androidscanner.common.entity.FileBean;

import me.goldze.mvvmhabit.base.MultiItemViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;

public class FileItemVM extends MultiItemViewModel<FileVM> {
    //文件实体
    public ObservableField<FileBean> event = new ObservableField<>();
    //选择
    public ObservableField<Boolean> viableShowSelectView = new ObservableField<>();

    /**
     * Toggles selection: status 0 becomes 1, and 1 or any other value becomes 0. The same bean
     * object is set back, which ObservableField ignores as unchanged, so notifyChange is what
     * refreshes the bound views.
     */
    public BindingCommand targetSelFileCommand = new BindingCommand(() -> {
        FileBean fileBean = event.get();
        int status = fileBean.getStatus();
        fileBean.setStatus(status == 0 ? 1 : 0);
        event.set(fileBean);
        event.notifyChange();
    });
    public BindingCommand targetMenuFileCommand = new BindingCommand(() -> {
        this.onFileMenuSingleLiveEvent.setValue(event.get());
    });
    public BindingCommand targetEditFileCommand = new BindingCommand(() -> {
        this.onFileEditSingleLiveEvent.setValue(event.get());
    });

    /**
     * These events are owned by FileVM and shared by every row, so the screen observes one source
     * for all rows.
     */
    SingleLiveEvent<FileBean> onFileMenuSingleLiveEvent;
    SingleLiveEvent<FileBean> onFileEditSingleLiveEvent;

    public FileItemVM(@NonNull FileVM viewModel, FileBean bean, SingleLiveEvent<FileBean> onFileMenuSingleLiveEvent, SingleLiveEvent<FileBean> onFileEditSingleLiveEvent) {
        super(viewModel);
        this.event.set(bean);
        this.onFileMenuSingleLiveEvent = onFileMenuSingleLiveEvent;
        this.onFileEditSingleLiveEvent = onFileEditSingleLiveEvent;
    }

    public void setSelectViewVis(boolean b) {
        viableShowSelectView.set(b);
    }

    public void setAllSelectView(boolean b) {
        event.get().setStatus(b ? 1 : 0);
        event.notifyChange();
    }
}
