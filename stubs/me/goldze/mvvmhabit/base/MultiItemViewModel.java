/*
 * Stand-in for MVVMHabit's MultiItemViewModel: a row model that holds its parent view model.
 */
package me.goldze.mvvmhabit.base;

import androidx.annotation.NonNull;

public class MultiItemViewModel<VM extends BaseViewModel> {
    protected VM viewModel;

    public MultiItemViewModel(@NonNull VM viewModel) {
        this.viewModel = viewModel;
    }
}
