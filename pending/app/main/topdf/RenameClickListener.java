/*
 * Handles the rename dialog's confirm button: it reads the trimmed name and starts a rename
 * coroutine for the fragment's targetId, then closes the dialog.
 */
package app.main.topdf;

import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.ViewModelKt;

import com.sanren.androidsaomiaoyi.R;
import com.scanner.app.module.main.model.RenameFileBlock;
import com.valrobex.androidscanner.moudle.main.NewFileFragment;
import com.valrobex.androidscanner.moudle.main.model.FileViewModel;

import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class RenameClickListener implements View.OnClickListener {
    public final NewFileFragment fragment;

    public RenameClickListener(NewFileFragment newFileFragment) {
        this.fragment = newFileFragment;
    }

    @Override
    public final void onClick(View view) {
        FileViewModel model = (FileViewModel) fragment.viewModel;
        String name = StringsKt.trim(((EditText) fragment.getBinding().contentView
                .findViewById(R.id.mRenameInput)).getText().toString()).toString();
        if (!model.loading) {
            // Runs on the IO dispatcher in the ViewModel's scope, so the work is cancelled when
            // the ViewModel is cleared; an empty name is passed on as is.
            BuildersKt.launch(ViewModelKt.getViewModelScope(model), Dispatchers.getIO(), CoroutineStart.DEFAULT, new RenameFileBlock(model, fragment.targetId, name, null));
        }
        // The dialog closes even when a load is in progress and no rename was started, so the
        // typed name is dropped.
        fragment.getBinding().dismiss();
    }
}
