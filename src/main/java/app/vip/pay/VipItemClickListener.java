/*
 * Forwards a tap on a membership list row to the VIP activity. It passes only the row position, so
 * the activity alone decides what selecting that row means.
 */
package app.vip.pay;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrobex.androidscanner.moudle.vip.VipActivity;

import com.chad.library.adapter.base.listener.OnItemClickListener;

// 会员页列表的条目点击监听
public final class VipItemClickListener implements OnItemClickListener {

    public final VipActivity activity;

    public VipItemClickListener(VipActivity activity) {
        this.activity = activity;
    }

    // 点击条目时让 Activity 选中对应位置
    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        activity.selectItem(i);
    }
}
