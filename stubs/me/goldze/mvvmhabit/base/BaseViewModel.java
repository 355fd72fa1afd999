/*
 * Stand-in for MVVMHabit's BaseViewModel (me.goldze.mvvmhabit, a modified copy; not served).
 * An AndroidViewModel that keeps its model and gives the lifecycle hooks the app's view models
 * override.
 */
package me.goldze.mvvmhabit.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class BaseViewModel<M> extends AndroidViewModel {
    protected M model;

    public BaseViewModel(@NonNull Application application) {
        this(application, null);
    }

    public BaseViewModel(@NonNull Application application, M model) {
        super(application);
        this.model = model;
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onCleared() {
        // Unlike MVVMHabit's, this does not clear the model or dispose subscriptions.
        super.onCleared();
    }
}
