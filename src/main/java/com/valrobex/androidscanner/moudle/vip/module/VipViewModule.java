/*
 * Holds the three VIP plans as row models that all share one SingleLiveEvent, so whichever row is
 * chosen reaches the screen's single observer.
 */
package com.valrobex.androidscanner.moudle.vip.module;

import android.app.Application;

import androidx.annotation.NonNull;

import com.valrobex.androidscanner.common.entity.VipBean;
import com.valrobex.androidscanner.logic.data.repositor.AASDataRepository;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;

/**
 * Model of the VIP screen: the plans on offer, one row each, and the plan last chosen.
 */
public class VipViewModule extends BaseViewModel<AASDataRepository> {
    /**
     * Every row posts its plan here; SingleLiveEvent hands each choice to the observer once, so a
     * re-created screen does not replay the last choice.
     */
    public SingleLiveEvent<VipBean> onVipMenuSingleLiveEvent = new SingleLiveEvent<>();
    public List<VipItemViewModule> items = new ArrayList<>();

    public VipViewModule(@NonNull Application application, AASDataRepository model) {
        super(application, model);
        // Rows keep the order of these adds: monthly at index 0, then quarterly, then yearly.
        items.add(new VipItemViewModule(this, new VipBean(0, "vip_month", "月度会员", "18.00"), onVipMenuSingleLiveEvent));
        items.add(new VipItemViewModule(this, new VipBean(1, "vip_quarter", "季度会员", "45.00"), onVipMenuSingleLiveEvent));
        items.add(new VipItemViewModule(this, new VipBean(2, "vip_year", "年度会员", "128.00"), onVipMenuSingleLiveEvent));
    }
}
