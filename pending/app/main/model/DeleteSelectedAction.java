package app.main.model;

import com.valrobex.androidscanner.common.entity.FileBean;
import com.valrobex.androidscanner.moudle.main.model.FileVM;

import il1III1iII.iI1I1ilI1i.iI1I1ilI1i.iI1I1ilI1i.ilI1I1I1lI;
import il1III1iII.iI1I1ilI1i.iI1I1ilI1i.lIliii1iii.iI1I1ilI1i.iI1I1ilI1i;

import app.scanner.core.data.repository.FileRepository;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Deletes every item whose file status is 1, then sets the same label and selection state as the
 * 编辑 branch of ToggleSelectAllAction.
 */
public final class DeleteSelectedAction implements iI1I1ilI1i {

    public final FileVM viewModel;

    @Override
    public final void call() {
        FileVM viewModel = this.viewModel;
        ArrayList delData = new ArrayList();
        for (int i = 0; i < viewModel.items.size(); i++) {
            SelectableItem selectableItem = (SelectableItem) viewModel.items.get(i);
            if (selectableItem.file.get().getStatus() == 1) {
                delData.add(selectableItem.file.get());
                FileRepository repository = viewModel.repository;
                FileBean bean = selectableItem.file.get();
                // A failed delete is only printed. The loop goes on with the remaining items, and
                // refresh still runs.
                try {
                    repository.fileDao.delete(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Label and selection are reset after refresh, so they apply to the items as refresh left
        // them.
        viewModel.refresh();
        viewModel.selectLabel.set("全选");
        viewModel.allSelected.set(Boolean.TRUE);
        Iterator<ilI1I1I1lI> it = viewModel.items.iterator();
        while (it.hasNext()) {
            SelectableItem item = (SelectableItem) it.next();
            item.setSelected(true);
        }
    }

    public DeleteSelectedAction(FileVM viewModel) {
        this.viewModel = viewModel;
    }
}
