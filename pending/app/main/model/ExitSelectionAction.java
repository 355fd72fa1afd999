/*
 * Leaves edit mode by restoring the "编辑" label, clearing allSelected, and turning off both the
 * selected and editable flags on each list item.
 */
package app.main.model;

import com.valrobex.androidscanner.moudle.main.model.FileVM;

import me.goldze.mvvmhabit.binding.command.BindingAction;

public final class ExitSelectionAction implements BindingAction {
    public final FileVM viewModel;

    @Override
    public final void call() {
        viewModel.selectLabel.set("编辑");
        viewModel.allSelected.set(Boolean.FALSE);
        // Every item is reset, not only the selected ones, so no selection or edit flag carries
        // over.
        int i = 0;
        while (i < viewModel.items.size()) {
            SelectableItem item = (SelectableItem) viewModel.items.get(i);
            item.setSelected(false);
            item.setEditable(false);
            i++;
        }
    }

    public ExitSelectionAction(FileVM viewModel) {
        this.viewModel = viewModel;
    }
}
