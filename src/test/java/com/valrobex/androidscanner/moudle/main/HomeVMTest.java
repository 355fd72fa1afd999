/*
 * Checks HomeVM's free-use count against the ad config stored in SPUtil under "ad". With no config
 * the count is 0; once a config exists it reads 3. useCount lowers it by one and publishes the new
 * value on FreeCountLiveData. A later config change does not reset the value.
 */
package com.valrobex.androidscanner.moudle.main;

import static org.junit.Assert.assertEquals;

import com.valrobex.androidscanner.common.app.AppViewModelFactory;
import com.valrobex.androidscanner.common.app.MyApplication;
import com.valrobex.androidscanner.fromwjm.livedata.FreeCountLiveData;
import com.valrobex.androidscanner.moudle.main.model.HomeVM;
import com.valrobex.base.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeVMTest {

    /**
     * Builds a minimal config in which only the file page's native ad status flag varies.
     */
    private static String adConfig(boolean fileAdOn) {
        return "{\"file_page\":{\"native_screen\":{\"status\":" + fileAdOn + ",\"ad_percent\":\"50\"}},"
                + "\"advertisement\":{\"kTouTiaoAppKey\":\"k\"}}";
    }

    @Test
    public void freeUsesStartFromTheAdConfigAndCountDown() {
        HomeVM vm = AppViewModelFactory.getInstance(MyApplication.getInstance()).create(HomeVM.class);
        assertEquals(0, vm.getCount());

        SPUtil.getInstance().putString("ad", adConfig(false));
        assertEquals(3, vm.getCount());
        vm.useCount();
        assertEquals(2, vm.getCount());
        assertEquals(Integer.valueOf(2), FreeCountLiveData.INSTANCE.getValue());

        // Turning the flag on must leave the counted-down value at 2. The top and bottom tool
        // lists must still hold 8 and 9 items.
        SPUtil.getInstance().putString("ad", adConfig(true));
        assertEquals(2, vm.getCount());
        assertEquals(8, vm.getTopList().getValue().size());
        assertEquals(9, vm.getBottomList().getValue().size());
    }
}
