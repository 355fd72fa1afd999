/*
 * Hosts the tab fragments in one container below three tab labels. Each label's click calls
 * showTab with its index. showTab marks only that label selected, creates its fragment on first
 * use and swaps it into main_container. The array index ties together the tab label, the fragment
 * slot and createFragment's choice.
 */
package com.valrobex.androidscanner.moudle;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.common.app.AppViewModelFactory;
import com.valrobex.androidscanner.common.app.MyApplication;
import com.valrobex.androidscanner.databinding.ActivityMainBinding;
import com.valrobex.androidscanner.fromwjm.widget.ExitPoPupWindow;
import com.valrobex.androidscanner.moudle.main.FileFragment;
import com.valrobex.androidscanner.moudle.main.HomeFragment;
import com.valrobex.androidscanner.moudle.main.ToolsFragment;

import me.goldze.mvvmhabit.base.BaseActivity;

/**
 * The launcher: a bottom bar of three tabs (home, tools, files), each showing its fragment; back
 * asks whether to leave.
 */
public class MainActivity extends BaseActivity<ActivityMainBinding, MainViewModel> {

    /**
     * One cached fragment per tab, so coming back to a tab reuses the same instance.
     */
    private final Fragment[] fragments = new Fragment[3];
    private TextView[] tabs;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    @Override
    public int initVariableId() {
        // The binding variable id that the base class binds the view model to.
        return 4;
    }

    @Override
    public MainViewModel initViewModel() {
        AppViewModelFactory factory = AppViewModelFactory.getInstance(MyApplication.getInstance());
        return ViewModelProviders.of(this, factory).get(MainViewModel.class);
    }

    @Override
    protected void initView() {
        tabs = new TextView[]{binding.mainTabHome, binding.mainTabTools, binding.mainTabFile};
        for (int i = 0; i < tabs.length; i++) {
            // A per-iteration copy, because the lambda can capture only effectively final locals.
            int index = i;
            tabs[i].setOnClickListener(v -> showTab(index));
        }
        // Opens on the home tab.
        showTab(0);
    }

    private void showTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
        }
        // replace removes whichever fragment the container held, and commitNow runs the
        // transaction at once instead of queuing it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragments[index])
                .commitNow();
    }

    /** Back asks before leaving the app. */
    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the activity on its own; leaving is left to
        // the popup.
        new ExitPoPupWindow(this).popupShowAd(binding.getRoot());
    }

    private Fragment createFragment(int index) {
        // Any index other than 0 or 1 gives the files tab.
        return index == 0 ? new HomeFragment() : index == 1 ? new ToolsFragment() : new FileFragment();
    }
}
