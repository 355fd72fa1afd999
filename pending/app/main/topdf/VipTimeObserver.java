/*
 * Updates the home screen's free-use counter each time the observed count changes. Active VIP
 * status comes from the cached login record: its expiry time is parsed and compared with the
 * current time. A VIP user sees "unlimited" in place of the number.
 */
package app.main.topdf;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.tools.time.util.ManifestUtils;
import com.valrobex.androidscanner.common.entity.LoginBean;
import com.valrobex.androidscanner.databinding.FragmentHomeLayoutBinding;
import com.valrobex.androidscanner.moudle.main.HomeFragment;

import tools.android.util.helper.LoginCache;

public final class VipTimeObserver implements Observer {
    public final HomeFragment fragment;

    public VipTimeObserver(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        boolean isVip;
        // Example: a count of 3 gives the text ending in "：3".
        Integer count = (Integer) obj;
        // If no login record is stored, the empty default parses to null, and the user is treated
        // as non-VIP.
        LoginBean loginBean = new Gson().fromJson(LoginCache.getCache("login").sharedPreferences.getString("loginBean", ""), LoginBean.class);
        if (loginBean != null) {
            Long dateToMillis = ManifestUtils.dateToMillis(loginBean.data.getVipexpiretime(), "yyyy-MM-dd HH:mm:ss");
            // The expiry time must match the format "yyyy-MM-dd HH:mm:ss". VIP holds only while
            // the expiry is strictly later than now.
            isVip = dateToMillis.longValue() > System.currentTimeMillis();
        } else {
            isVip = false;
        }
        // An active VIP membership means unlimited free uses
        if (isVip) {
            ((FragmentHomeLayoutBinding) fragment.binding).freeCountText.setText("剩余免费使用次数：无限");
            return;
        }
        ((FragmentHomeLayoutBinding) fragment.binding).freeCountText.setText("剩余免费使用次数：" + count);
    }
}
