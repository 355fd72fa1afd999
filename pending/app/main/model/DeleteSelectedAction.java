/*
 * Deletes each list item whose file status is 1 through the view model's file DAO, then refreshes
 * the list and leaves it in the "全选" selection state with every item marked selected.
 */
package app.main.model;

import com.valrobex.androidscanner.moudle.main.model.FileVM;

import me.goldze.mvvmhabit.base.MultiItemViewModel;
import me.goldze.mvvmhabit.binding.command.BindingAction;


import java.util.ArrayList;
import java.util.Iterator;

public final class DeleteSelectedAction implements BindingAction {

    public final FileVM viewModel;

    @Override
    public final void call() {
        ArrayList delData = new ArrayList();
        for (int i = 0; i < viewModel.items.size(); i++) {
            SelectableItem selectableItem = (SelectableItem) viewModel.items.get(i);
            // Only files whose status is 1 are deleted. If the DAO throws, the error is printed
            // and the loop moves on to the next item.
            if (selectableItem.file.get().getStatus() == 1) {
                delData.add(selectableItem.file.get());
                try {
                    viewModel.repository.fileDao.delete(selectableItem.file.get());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The refresh runs once, after the loop. The label, flag and selection reset below are
        // then applied to the refreshed items.
        viewModel.refresh();
        viewModel.selectLabel.set("全选");
        viewModel.allSelected.set(Boolean.TRUE);
        Iterator<MultiItemViewModel> it = viewModel.items.iterator();
        while (it.hasNext()) {
            SelectableItem item = (SelectableItem) it.next();
            item.setSelected(true);
        }
    }

    public DeleteSelectedAction(FileVM viewModel) {
        this.viewModel = viewModel;
    }
}
