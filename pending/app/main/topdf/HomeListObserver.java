/*
 * Pushes each list emitted by the observed LiveData straight into the home fragment's adapter,
 * replacing its data.
 */
package app.main.topdf;

import androidx.lifecycle.Observer;

import com.valrobex.androidscanner.moudle.main.HomeFragment;

import java.util.List;

public final class HomeListObserver implements Observer {
    public final HomeFragment fragment;

    public HomeListObserver(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        this.fragment.adapter.setData((List) obj);
    }
}
