/*
 * All work runs in onCreate, once per process, before any activity starts. The order matters. The
 * base class sets up first, then this instance is registered with MVVMHabit, then every
 * ClassConstant slot is filled, so any code that reads a slot later gets this app's class. Last
 * comes a VIP observer that stays registered for the life of the process.
 */
package com.valrobex.androidscanner.common.app;

import com.cx.tool.activity.CreateIndentPhotoActivity;
import com.cx.tool.activity.ImageBeWordActivity;
import com.cx.tool.activity.ImageEnhanceActivity;
import com.cx.tool.activity.scan.FileScannerActivity;
import com.cx.tool.activity.scan.ImageToPDFActivity;
import com.cx.tool.activity.scan.PapersAutoSaveActivity;
import com.cx.tool.activity.scan.PapersScannerActivity;
import com.example.module_base.WebViewActivity;
import com.valrobex.androidscanner.discern.activity.CardDiscernActivity;
import com.valrobex.androidscanner.discern.activity.TableDiscernActivity;
import com.valrobex.androidscanner.fromwjm.livedata.UserVipLiveData;
import com.valrobex.androidscanner.moudle.vip.VipActivity;
import com.valrobex.base.NewBaseApplication;
import com.valrobex.base.constant.ClassConstant;
import com.valrobex.base.constant.MConstant;

import me.goldze.mvvmhabit.base.BaseApplication;

/**
 * The app's Application, named in the manifest. It hands itself to MVVMHabit, whose utils read
 * the context from there, fills the screen slots that the base module starts, and keeps
 * MConstant.isVipUser in step with the account's VIP state.
 */
public class MyApplication extends NewBaseApplication {

    @Override
    public void onCreate() {
        // Runs first so NewBaseApplication finishes its own setup before anything below relies on
        // it.
        super.onCreate();
        // Registered before the slots and the observer, so MVVMHabit utilities have a context from
        // this point on.
        BaseApplication.setApplication(this);
        ClassConstant.INSTANCE.setBuyVipActivity(VipActivity.class);
        ClassConstant.INSTANCE.setTableDiscernActivity(TableDiscernActivity.class);
        // The word-discern slot and the card-discern slot below both get CardDiscernActivity, so
        // both routes open the same screen.
        ClassConstant.INSTANCE.setWordDiscernActivity(CardDiscernActivity.class);
        ClassConstant.INSTANCE.setImageBeWordActivity(ImageBeWordActivity.class);
        ClassConstant.INSTANCE.setFileScannerActivity(FileScannerActivity.class);
        ClassConstant.INSTANCE.setImageToPDFActivity(ImageToPDFActivity.class);
        ClassConstant.INSTANCE.setPapersScannerActivity(PapersScannerActivity.class);
        ClassConstant.INSTANCE.setPapersAutoSaveActivity(PapersAutoSaveActivity.class);
        ClassConstant.INSTANCE.setCardDiscernActivity(CardDiscernActivity.class);
        ClassConstant.INSTANCE.setCreateIndentPhotoActivity(CreateIndentPhotoActivity.class);
        ClassConstant.INSTANCE.setImageEnhanceActivity(ImageEnhanceActivity.class);
        // The agreement slot is filled with the base module's WebViewActivity and not with a
        // screen of this app.
        ClassConstant.INSTANCE.setAgreementContentActivity(WebViewActivity.class);
        // observeForever has no lifecycle owner, so this observer is never removed. It copies
        // every emitted value into the static flag, and LiveData also delivers the current value
        // at registration if one is already set.
        UserVipLiveData.INSTANCE.observeForever(isVip -> MConstant.isVipUser = isVip);
    }
}
