/*
 * Click handler for the text menu dialog that copies the file's text content to the system
 * clipboard as plain text, shows a long toast, and closes the dialog.
 */
package dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.valrobex.androidscanner.common.entity.FileBean;
import com.valrobex.androidscanner.common.view.OperateTxtMenuDialog;

import com.example.module_base.utils.ToastUtil;

public final class CopyTextListener implements View.OnClickListener {
    public final OperateTxtMenuDialog dialog;

    public final FileBean file;

    public CopyTextListener(OperateTxtMenuDialog operateTxtMenuDialog, FileBean fileBean) {
        dialog = operateTxtMenuDialog;
        file = fileBean;
    }

    @Override
    public final void onClick(View view) {
        // The clipboard service is looked up through the dialog's stored context.
        ClipboardManager clipboard = (ClipboardManager) dialog.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "Label" is only the clip's description label; the clip body is the file content.
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", file.getFileContent()));
        ToastUtil.show("已复制成功", Toast.LENGTH_LONG);
        // Dialog.cancel also runs any cancel listener, so handlers for both dismiss and cancel
        // fire.
        dialog.dismiss();
        dialog.cancel();
    }
}
