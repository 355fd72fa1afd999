/*
 * Opens a text-operation menu dialog for each FileBean emitted by the observed LiveData, built
 * with the fragment's context.
 */
package app.main.topdf;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.valrobex.androidscanner.common.entity.FileBean;
import com.valrobex.androidscanner.common.view.OperateTxtMenuDialog;
import com.valrobex.androidscanner.moudle.main.FileFragment;

public final class FileOperateObserver implements Observer {
    public final FileFragment fragment;

    public FileOperateObserver(FileFragment fileFragment) {
        this.fragment = fileFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        FileBean fileBean = (FileBean) obj;
        // A new dialog is built on every emission, so the same file emitted twice opens two
        // dialogs.
        new OperateTxtMenuDialog(fragment.getContext(), fileBean).show();
    }
}
