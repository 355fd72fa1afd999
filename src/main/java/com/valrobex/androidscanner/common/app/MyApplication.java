package com.valrobex.androidscanner.common.app;

import com.valrobex.base.NewBaseApplication;

import me.goldze.mvvmhabit.base.BaseApplication;

/**
 * The app's Application, named in the manifest. It hands itself to MVVMHabit, whose utils read
 * the context from there.
 */
public class MyApplication extends NewBaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        BaseApplication.setApplication(this);
    }
}
