/*
 * Confirms a FileEditDialog entry. For the edit type "updateName" it builds a renamed path in the
 * same folder. For any other type it creates a directory under parentDir. It reports either result
 * to the dialog's onConfirm and then closes the dialog.
 */
package app.dialog.share;

import android.view.View;
import android.widget.EditText;

import com.valrobex.base.dialog.FileEditDialog;

import app.base.core.file.FileScanConstants;
import app.base.core.model.FileActionResult;

public final class FileNameConfirmListener implements View.OnClickListener {
    public final EditText nameInput;
    public final FileEditDialog dialog;

    public FileNameConfirmListener(EditText editText, FileEditDialog fileEditDialog) {
        this.nameInput = editText;
        this.dialog = fileEditDialog;
    }

    @Override
    public final void onClick(View view) {
        String name = nameInput.getText().toString();
        // An empty name does nothing at all, and the dialog stays open.
        if (name.length() != 0) {
            FileActionResult fileActionResult = null;
            // Renaming only computes the new path here. No file is touched before onConfirm
            // receives it.
            if ("updateName".equals(dialog.editType)) {
                String filePath = dialog.filePath;
                if (filePath != null) {
                    int lastSlash = filePath.lastIndexOf("/");
                    // Keeps everything up to the last slash, so "/sdcard/a/old.txt" with name
                    // "new.txt" gives "/sdcard/a/new.txt". A path with no slash gives lastIndexOf
                    // -1, and the result is just the name.
                    String newFilePath = filePath.substring(0, lastSlash + 1) + name;
                    fileActionResult = new FileActionResult();
                    fileActionResult.name = name;
                    fileActionResult.path = newFilePath;
                    dialog.onConfirm.invoke(fileActionResult);
                }
            } else {
                String dirPath = dialog.parentDir + "/" + name;
                // If the directory is not created, onConfirm is skipped, but the dialog is still
                // dismissed below.
                if (FileScanConstants.createDirectory(dirPath)) {
                    fileActionResult = new FileActionResult();
                    fileActionResult.name = name;
                    fileActionResult.type = "dir";
                    fileActionResult.path = dirPath;
                    fileActionResult.size = "0";
                    dialog.onConfirm.invoke(fileActionResult);
                }
            }
            // Runs for every non-empty name, even when a null path or a failed mkdir sent no
            // callback.
            dialog.dismiss();
        }
    }
}
