/*
 * Moves the shared selectLabel through three states. "编辑" becomes "全选" and marks all items
 * selected. "全选" becomes "取消全选" and makes items editable. "取消全选" returns to "全选" and makes items
 * non-editable.
 */
package app.main.model;

import com.valrobex.androidscanner.moudle.main.model.FileVM;

import me.goldze.mvvmhabit.base.MultiItemViewModel;
import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.utils.KLog;

import java.util.Iterator;

public final class ToggleSelectAllAction implements BindingAction {
    public final FileVM viewModel;

    @Override
    public final void call() {
        KLog.e(viewModel.selectLabel.get());
        // The label text is the only state the action reads. Any other label value fails all three
        // checks and changes nothing.
        if ("编辑".equals(viewModel.selectLabel.get())) {
            // 点击“编辑”后切换为“全选”
            viewModel.selectLabel.set("全选");
            viewModel.allSelected.set(Boolean.TRUE);
            Iterator<MultiItemViewModel> it = viewModel.items.iterator();
            while (it.hasNext()) {
                SelectableItem item = (SelectableItem) it.next();
                item.setSelected(true);
            }
            return;
        }
        // 在“全选”与“取消全选”之间切换
        boolean selectAll = "全选".equals(viewModel.selectLabel.get());
        int i = 0;
        // This branch and the "取消全选" branch change only the label and the editable flags. Selected
        // flags and allSelected keep their values.
        if (selectAll) {
            viewModel.selectLabel.set("取消全选");
            while (i < viewModel.items.size()) {
                ((SelectableItem) viewModel.items.get(i)).setEditable(true);
                i++;
            }
            return;
        }
        if ("取消全选".equals(viewModel.selectLabel.get())) {
            viewModel.selectLabel.set("全选");
            while (i < viewModel.items.size()) {
                ((SelectableItem) viewModel.items.get(i)).setEditable(false);
                i++;
            }
        }
    }

    public ToggleSelectAllAction(FileVM viewModel) {
        this.viewModel = viewModel;
    }
}
