package dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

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

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OperateTxtMenuDialog operateTxtMenuDialog = dialog;
        FileBean fileBean = file;
        // The "clipboard" service is a ClipboardManager, so the cast holds.
        Object systemService = operateTxtMenuDialog.context.getSystemService("clipboard");
        ((ClipboardManager) systemService).setPrimaryClip(ClipData.newPlainText("Label", fileBean.getFileContent()));
        // The toast is shown before the dialog closes, so it confirms the copy.
        ToastUtil.show("已复制成功", 1);
        operateTxtMenuDialog.dismiss();
        operateTxtMenuDialog.cancel();
    }
}
