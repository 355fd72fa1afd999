/*
 * Builds the ViewModels for the app's screens from one process-wide factory, passing most of them
 * the Application and one shared AASDataRepository. getInstance creates the factory lazily with
 * double-checked locking and takes the repository from Injection.aasDataRe(). create tests the
 * requested class against a fixed chain of branches and throws IllegalArgumentException when none
 * matches. destroyInstance drops the shared reference, so the next getInstance builds a new
 * factory and calls Injection.aasDataRe() again.
 */
package com.valrobex.androidscanner.common.app;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valrobex.androidscanner.logic.data.repositor.AASDataRepository;
import com.valrobex.androidscanner.moudle.MainViewModel;
import com.valrobex.androidscanner.moudle.aas.model.AasVM;
import com.valrobex.androidscanner.moudle.guide.GuideVM;
import com.valrobex.androidscanner.moudle.login.module.LoginVM;
import com.valrobex.androidscanner.moudle.main.model.CodeResultViewModel;
import com.valrobex.androidscanner.moudle.main.model.FileVM;
import com.valrobex.androidscanner.moudle.main.model.FileViewModel;
import com.valrobex.androidscanner.moudle.main.model.HomeVM;
import com.valrobex.androidscanner.moudle.main.model.OrcViewModel;
import com.valrobex.androidscanner.moudle.main.model.PictureViewModel;
import com.valrobex.androidscanner.moudle.main.model.SetViewModel;
import com.valrobex.androidscanner.moudle.main.model.ToPdfViewModel;
import com.valrobex.androidscanner.moudle.main.model.ToolsVM;
import com.valrobex.androidscanner.moudle.ocr.model.OcrDataVM;
import com.valrobex.androidscanner.moudle.pwd.module.SettingPwdVM;
import com.valrobex.androidscanner.moudle.register.model.RegisterVM;
import com.valrobex.androidscanner.moudle.sms.module.SmsVM;
import com.valrobex.androidscanner.moudle.tools.model.CameraVM;
import com.valrobex.androidscanner.moudle.tools.model.RecognitionResultVM;
import com.valrobex.androidscanner.moudle.vip.module.VipViewModule;

public class AppViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    /**
     * volatile is required by the double-checked locking in getInstance, so that a thread reading
     * a non-null INSTANCE also sees its final fields fully set; the lint warning is suppressed
     * because the only Context held is the Application.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile AppViewModelFactory INSTANCE;
    private final Application mApplication;
    private final AASDataRepository mRepository;

    /**
     * The application argument is used only on the call that builds the factory; later calls
     * ignore it and return the existing instance.
     */
    public static AppViewModelFactory getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (AppViewModelFactory.class) {
                // The second null check, made under the class lock, ensures that two threads
                // passing the first check together still build only one factory.
                if (INSTANCE == null) {
                    INSTANCE = new AppViewModelFactory(application, Injection.aasDataRe());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * ViewModels already created keep the repository they were given; only ViewModels created
     * after the next getInstance see the new one.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }

    private AppViewModelFactory(Application application, AASDataRepository repository) {
        mApplication = application;
        mRepository = repository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom is true when the listed class is the requested class or a subtype of
        // it, so a request for a supertype shared by several listed classes gets the first
        // matching branch; the branch order therefore decides the result.
        if (modelClass.isAssignableFrom(MainViewModel.class)) {
            // The cast is unchecked; the isAssignableFrom test on the same branch is what makes
            // the returned object usable as T.
            return (T) new MainViewModel(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(HomeVM.class)) {
            return (T) new HomeVM(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(ToolsVM.class)) {
            return (T) new ToolsVM(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(FileVM.class)) {
            return (T) new FileVM(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(AasVM.class)) {
            return (T) new AasVM(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(OcrDataVM.class)) {
            return (T) new OcrDataVM(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(VipViewModule.class)) {
            return (T) new VipViewModule(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(LoginVM.class)) {
            return (T) new LoginVM(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(RegisterVM.class)) {
            return (T) new RegisterVM(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(SmsVM.class)) {
            return (T) new SmsVM(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(SettingPwdVM.class)) {
            return (T) new SettingPwdVM(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(SetViewModel.class)) {
            // This branch and the next five call no-argument constructors, so those ViewModels get
            // neither the Application nor the repository.
            return (T) new SetViewModel();
        } else if (modelClass.isAssignableFrom(FileViewModel.class)) {
            return (T) new FileViewModel();
        } else if (modelClass.isAssignableFrom(PictureViewModel.class)) {
            return (T) new PictureViewModel();
        } else if (modelClass.isAssignableFrom(OrcViewModel.class)) {
            return (T) new OrcViewModel();
        } else if (modelClass.isAssignableFrom(CodeResultViewModel.class)) {
            return (T) new CodeResultViewModel();
        }else if (modelClass.isAssignableFrom(ToPdfViewModel.class)) {
            return (T) new ToPdfViewModel();
        } else if (modelClass.isAssignableFrom(CameraVM.class)) {
            return (T) new CameraVM(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(RecognitionResultVM.class)) {
            return (T) new RecognitionResultVM(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(GuideVM.class)) {
            return (T) new GuideVM(mApplication, mRepository);
        }
        // Reached when no branch matches, so every new ViewModel built through this factory needs
        // its own branch above.
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
