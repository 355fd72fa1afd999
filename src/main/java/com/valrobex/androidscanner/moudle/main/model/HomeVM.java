/*
 * Supplies the home screen's three item lists and tracks a free-use counter stored under
 * "use_count" in SPUtil. Each list is a LiveData that is created and filled from DataProvider on
 * first request, then reused. The constructor publishes the current counter to FreeCountLiveData.
 * useCount lowers the counter by one in both storage and that LiveData.
 */
package com.valrobex.androidscanner.moudle.main.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.valrobex.base.util.SPUtil;
import com.valrobex.androidscanner.fromwjm.domain.ItemBean;
import com.valrobex.androidscanner.fromwjm.livedata.FreeCountLiveData;
import com.valrobex.androidscanner.fromwjm.locationdata.DataProvider;
import com.valrobex.androidscanner.logic.data.repositor.AASDataRepository;
import com.valrobex.module_ad.utils.AdMsgUtil;

import java.util.List;
import java.util.Objects;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class HomeVM extends BaseViewModel<AASDataRepository> {

    private MutableLiveData<List<ItemBean>> mTopList;
    private MutableLiveData<List<ItemBean>> mMiddleList;
    private MutableLiveData<List<ItemBean>> mBottomList;

    public HomeVM(@NonNull Application application, AASDataRepository model) {
        super(application, model);
        FreeCountLiveData.INSTANCE.setValue(getCount());
    }

    /**
     * Lazy: the first call creates and fills the LiveData, and later calls return the same
     * instance without reading DataProvider again.
     */
    public MutableLiveData<List<ItemBean>> getTopList() {
        if (mTopList == null) {
            mTopList = new MutableLiveData<>();
            mTopList.setValue(DataProvider.INSTANCE.getNewHomeTopList());
        }
        return mTopList;
    }

    public MutableLiveData<List<ItemBean>> getMiddleList() {
        if (mMiddleList == null) {
            mMiddleList = new MutableLiveData<>();
            mMiddleList.setValue(DataProvider.INSTANCE.getHomeMiddleList());
        }
        return mMiddleList;
    }

    public MutableLiveData<List<ItemBean>> getBottomList() {
        if (mBottomList == null) {
            mBottomList = new MutableLiveData<>();
            mBottomList.setValue(DataProvider.INSTANCE.getHomeBottomList2());
        }
        return mBottomList;
    }

    /**
     * 获取还剩几次使用
     */
    public int getCount() {
        // Only the default for a missing value depends on the ad config. It is 3 when ad data
        // exists and the file page's baseNative_screen status is false, and 0 otherwise; a stored
        // value always wins.
        if (AdMsgUtil.isHaveAdData()) {
            if (Objects.requireNonNull(AdMsgUtil.getAdState()).getFile_page().getBaseNative_screen().isBaseStatus()) {
                return SPUtil.getInstance().getInt("use_count", 0);
            } else {
                return SPUtil.getInstance().getInt("use_count", 3);
            }
        } else {
            return SPUtil.getInstance().getInt("use_count", 0);
        }
    }

    /**
     * 使用一次
     */
    public void useCount() {
        // Example: nothing is stored and the default is 3, so 2 is saved and posted, and later
        // reads return the stored 2.
        int count = getCount();
        SPUtil.getInstance().putInt("use_count", count - 1);
        FreeCountLiveData.INSTANCE.setValue(count - 1);
    }


}
