/*
 * Opens VipActivity from the home fragment's banner and then records an analytics event for that
 * click.
 */
package app.main.topdf;

import android.content.Intent;
import android.view.View;

import com.scanner.base.AppContext;
import com.valrobex.androidscanner.moudle.main.HomeFragment;
import com.valrobex.androidscanner.moudle.vip.VipActivity;
import com.umeng.analytics.MobclickAgent;

public final class VipBannerClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public VipBannerClickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.startActivity(new Intent(fragment.context, VipActivity.class));
        // Logged after startActivity returns, using the app-wide context rather than the
        // fragment's.
        MobclickAgent.onEvent(AppContext.context, "10000_banner_goto_vip");
    }
}
