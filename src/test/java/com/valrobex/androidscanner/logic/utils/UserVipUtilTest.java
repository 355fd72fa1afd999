/*
 * Checks how UserVipUtil reads the login record that is stored as JSON under "loginBean" in the
 * "login" preferences. storeLogin writes that record directly, with no server involved. Each check
 * rewrites the record and then queries again, so the answers must follow whatever is stored at the
 * time of the call.
 */
package com.valrobex.androidscanner.logic.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrobex.androidscanner.fromwjm.livedata.UserVipLiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.goldze.mvvmhabit.utils.SPUtils;

@RunWith(RobolectricTestRunner.class)
public class UserVipUtilTest {

    /**
     * The expiry is the current time plus the offset, written as "yyyy-MM-dd HH:mm:ss". For
     * example, 3_600_000 gives one hour ahead and -3_600_000 gives one hour past. The type value
     * goes into data.type.
     */
    private static void storeLogin(long expiryOffsetMillis, int type) {
        String expiry = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() + expiryOffsetMillis));
        SPUtils.getInstance("login").put("loginBean",
                "{\"ret\":200,\"msg\":\"OK\",\"data\":{\"id\":\"7\",\"type\":" + type + ",\"vipexpiretime\":\"" + expiry + "\"}}");
    }

    @Test
    public void vipOnlyWhileTheExpiryIsAhead() {
        SPUtils.getInstance("login").clear();
        // With the preferences cleared, the account is neither a VIP nor signed in.
        assertFalse(UserVipUtil.INSTANCE.isVip());
        assertFalse(UserVipUtil.INSTANCE.isLogin());

        storeLogin(3_600_000L, 1);
        assertTrue(UserVipUtil.INSTANCE.isVip());
        assertTrue(UserVipUtil.INSTANCE.isLogin());
        // The live data is refreshed only by setVipInfo, so that call comes after each rewrite and
        // before its value is read.
        UserVipLiveData.INSTANCE.setVipInfo();
        assertEquals(Boolean.TRUE, UserVipLiveData.INSTANCE.getValue());

        storeLogin(-3_600_000L, 1);
        assertFalse(UserVipUtil.INSTANCE.isVip());
        UserVipLiveData.INSTANCE.setVipInfo();
        assertEquals(Boolean.FALSE, UserVipLiveData.INSTANCE.getValue());
    }

    @Test
    public void visitorAccountsAreAskedToBindAPhone() {
        // An offset of 0 is used because only the type matters here: type 3 must ask for a phone
        // binding and type 1 must not.
        storeLogin(0, 3);
        assertTrue(UserVipUtil.INSTANCE.needShowBindPhone());
        storeLogin(0, 1);
        assertFalse(UserVipUtil.INSTANCE.needShowBindPhone());
    }
}
