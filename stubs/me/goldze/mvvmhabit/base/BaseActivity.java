/*
 * Stand-in for MVVMHabit's BaseActivity (a modified copy: mContext, TAG, initView, initEvent,
 * setStatusColor). Binds the layout to the view model, then runs the hooks in the order
 * initView, initData, initViewObservable, initEvent.
 */
package me.goldze.mvvmhabit.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

public abstract class BaseActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends AppCompatActivity {
    public static final String TAG = "BaseActivity";
    protected V binding;
    protected VM viewModel;
    protected Context mContext;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setStatusColor();
        initParam();
        initViewDataBinding(savedInstanceState);
        initView();
        initData();
        initViewObservable();
        initEvent();
        if (viewModel != null) {
            // Called directly here. In MVVMHabit the view model instead observes the activity's
            // lifecycle.
            viewModel.onCreate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            viewModel.onDestroy();
        }
        if (binding != null) {
            binding.unbind();
        }
    }

    @SuppressWarnings("unchecked")
    private void initViewDataBinding(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, initContentView(savedInstanceState));
        viewModel = initViewModel();
        if (viewModel == null) {
            // When initViewModel returns null this falls back to a plain BaseViewModel, whatever
            // VM is. MVVMHabit's BaseActivity instead creates the view-model class named by the VM
            // type argument.
            viewModel = (VM) new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication()))
                    .get(BaseViewModel.class);
        }
        binding.setVariable(initVariableId(), viewModel);
        binding.setLifecycleOwner(this);
    }

    public abstract int initContentView(Bundle savedInstanceState);

    public abstract int initVariableId();

    public VM initViewModel() {
        return null;
    }

    public void initParam() {
    }

    protected void setStatusColor() {
    }

    protected void initView() {
    }

    public void initData() {
    }

    public void initViewObservable() {
    }

    protected void initEvent() {
    }

    public void showDialog(String title) {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.setMessage(title);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void startActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
