/*
 * Item view model for one entry of the VIP purchase list, holding its VipBean in an observable
 * field for the layout. A tap publishes the bean through the SingleLiveEvent shared with the
 * parent view model. It also posts a VipMessage carrying the bean's position on EventBus.
 */
package com.valrobex.androidscanner.moudle.vip.module;

import androidx.databinding.ObservableField;

import com.valrobex.androidscanner.common.entity.VipBean;
import com.valrobex.androidscanner.common.message.VipMessage;

import me.goldze.mvvmhabit.base.MultiItemViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 用于VIP开通界面中的单个条目样式VIewModule
 */
public class VipItemViewModule extends MultiItemViewModel<VipViewModule> {

    public VipItemViewModule(VipViewModule viewModel, VipBean event, SingleLiveEvent<VipBean> onVipMenuSingleLiveEvent) {
        super(viewModel);
        // Field initializers run before the constructor body, so event is already created here.
        this.event.set(event);
        this.onVipMenuSingleLiveEvent = onVipMenuSingleLiveEvent;
    }

    SingleLiveEvent<VipBean> onVipMenuSingleLiveEvent;

    public ObservableField<VipBean> event = new ObservableField<>();

    //条目的点击事件
    public BindingCommand targetSelfVipCommand = new BindingCommand(() -> {
        onVipMenuSingleLiveEvent.setValue(event.get());
        //更新ui
        EventBus.getDefault().post(new VipMessage(event.get().getPos()));
    });

}
