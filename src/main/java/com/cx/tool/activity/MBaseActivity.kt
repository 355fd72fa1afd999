/*
 * A base activity that subclasses extend for a storage-permission startup flow, loading-dialog
 * wrappers around background work, view visibility helpers, navigation and bar styling. In
 * onCreate, a subclass opts in through isGetPermission or isGetMorePermission. On newer SDKs the
 * second path first asks the user, through a dialog and the system folder picker, to grant
 * persisted read and write access to ScanFileBean.androidDataTreeUri, and only then requests
 * MANAGE_EXTERNAL_STORAGE. Every granted path ends in initUiData, and a refusal or a cancelled
 * picker finishes the activity. convertFile, loadData and syncRun run their work on Dispatchers.IO
 * from a main-dispatcher coroutine.
 */
package com.cx.tool.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.DocumentsContract
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.documentfile.provider.DocumentFile
import com.cx.tool.R
import com.example.module_base.utils.permission.PermissionUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.tamsiree.rxkit.view.RxToast
import com.valrobex.base.bean.ScanFileBean
import com.valrobex.base.constant.MConstant
import com.valrobex.base.dialog.LoadingDialog
import com.valrobex.base.util.basicDialog
import com.valrobex.base.util.toast
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class MBaseActivity : AppCompatActivity() {

    val mContext by lazy { this@MBaseActivity }
    /**
     * Created on first use and shared by convertFile and loadData, so both show and dismiss the
     * same dialog instance.
     */
    val loadingDialog by lazy { LoadingDialog(mContext) }

    /**
     * Compared in permissionsResultCallBack, which both onActivityResult and
     * onRequestPermissionsResult call.
     */
    private val requestCode = 111

    companion object {
        private const val REQUEST_CODE_FOR_DIR = 11
    }

    /**
     * Subclasses override this to return true so that onCreate requests the permission before
     * initUiData runs.
     */
    open fun isGetPermission(): Boolean = false
    open fun isGetMorePermission(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isGetPermission()) {
            requestPermission()
        }

        if (isGetMorePermission()) {
            // Above MConstant.Build_VERSION, the folder grant must already be persisted before the
            // permission request; otherwise getAndroid11Power opens the picker first.
            if (Build.VERSION.SDK_INT > MConstant.Build_VERSION) {
                if (!isDataGrant(mContext)) {
                    getAndroid11Power()
                } else {
                    requestPermission()
                }
            } else {
                requestPermission()
            }
        }
    }

    /**
     * Empty hook that subclasses fill in; it is called only after the permission is confirmed.
     */
    open fun initUiData() {


    }

    private fun requestPermission() {
        // On grant this calls initUiData, and on denial it finishes the activity.
        PermissionUtils.askPermission(
            this, "",
            listOf(Permission.MANAGE_EXTERNAL_STORAGE), {
                initUiData()
            }, {
                finish()
            })
    }

    fun hideView(views: Array<View>, isGonE: Boolean = true) {
        for (view in views) {
            // Only views that are currently VISIBLE change, so a view that is already INVISIBLE
            // stays INVISIBLE even when isGonE is true.
            if (view.visibility == View.VISIBLE) {
                if (isGonE) {
                    view.visibility = View.GONE
                } else {
                    view.visibility = View.INVISIBLE
                }
            }
        }
    }

    fun showView(vararg views: View) {
        for (view in views) {
            if (view.visibility != View.VISIBLE) {
                view.visibility = View.VISIBLE
            }
        }
    }

    //转换文件
    fun convertFile(
        iORun: () -> Boolean,
        loadEnd: (() -> Unit)? = null,
        noMsg: Boolean = false
    ) {
        // When iORun returns true, loadEnd runs before the dialog is dismissed; when it returns
        // false, the dialog is dismissed and the toast appears unless noMsg is set.
        syncRun({
            loadingDialog.show()

        }, iORun, {
            loadEnd?.invoke()
            loadingDialog.dismiss()
        }, {
            loadingDialog.dismiss()
            if (!noMsg) {
                RxToast.showToast("文件已删除或是加密文件")
            }
        })
    }

    fun <T> loadData(iORun: () -> T, loadEnd: (resultBean: T) -> Unit) {
        // The dialog is dismissed only after loadEnd returns, so loadEnd runs while the dialog is
        // still on screen.
        GlobalScope.launch(Dispatchers.Main) {
            loadingDialog.show()
            val resultBean  = withContext(Dispatchers.IO) {
                iORun()
            }
            loadEnd(resultBean)
            loadingDialog.dismiss()
        }
    }

    fun syncRun(
        loadWork: (() -> Unit)? = null,
        iORun: () -> Boolean,
        mainRun: () -> Unit,
        error: (() -> Unit)? = null
    ) {
        // The coroutine runs on the main dispatcher, so loadWork, mainRun and error may touch
        // views; only iORun runs off the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            if (loadWork != null) {
                loadWork()
            }
            val result = withContext(Dispatchers.IO) {
                iORun()
            }
            if (result) {
                mainRun()
            } else {
                // If error is null, a false result does nothing.
                error?.invoke()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This runs for every result before any request code is checked.
        permissionsResultCallBack(requestCode)
        if (requestCode == REQUEST_CODE_FOR_DIR && data != null) {
            // A result with no URI returns here without finishing the activity.
            val uri = data.data ?: return
            // Only the read and write bits returned by the picker are persisted, so access
            // survives restarts; then isDataGrant must find the expected tree with both bits
            // before requestPermission runs.
            contentResolver.takePersistableUriPermission(
                uri,
                data.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            )
            if (isDataGrant(mContext)) {
                requestPermission()
            }
        }
        // The picker returns no data when the user cancels it, so the activity closes.
        if (requestCode == REQUEST_CODE_FOR_DIR && data == null) {
            finish()
        }

        if (requestCode == 1025) {
            // The permission state is checked directly rather than relying on resultCode.
            if (!XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)) {
                finish()
            } else {
                initUiData()
            }
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionsResultCallBack(requestCode)
    }


    private fun permissionsResultCallBack(requestCode: Int) {
        if (requestCode == this.requestCode) {
            if (!XXPermissions.isGranted(mContext, Permission.MANAGE_EXTERNAL_STORAGE)) {
                mContext.toast("获取权限失败")
                finish()
            } else {
                initUiData()
            }
        }
    }


    fun goActivity(
        objectActivity: Class<out Activity>?, msgMap: Map<String, String>? = null,
        objects: Serializable? = null,
    ) {
        // A null class returns silently and starts nothing.
        objectActivity ?: return
        val intent = Intent(mContext, objectActivity)
        if (objects != null) {
            val bundle = Bundle()
            // Any receiving activity must read this object under the key "Serializable"; msgMap
            // entries are added as plain string extras.
            bundle.putSerializable("Serializable", objects)
            intent.putExtras(bundle)
        }
        msgMap?.let { it ->
            for (s in it.keys) {
                intent.putExtra(s, it[s])
            }
        }
        startActivity(intent)
    }

    private fun getAndroid11Power() {
        // The positive button opens the tree picker at the data folder's URI; the negative button
        // finishes the activity.
        mContext.basicDialog(
            msg = getString(R.string.android11),
            positiveButton = {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
                    flags =
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
                    val file =
                        DocumentFile.fromTreeUri(mContext, ScanFileBean.androidDataTreeUri)
                    // If fromTreeUri returns null, the extra is null and the picker opens at its
                    // own default location.
                    putExtra(DocumentsContract.EXTRA_INITIAL_URI, file?.uri)
                }
                startActivityForResult(intent, REQUEST_CODE_FOR_DIR)
                mContext.toast("请点击底部蓝色按钮")
            },
            negativeButton = {
                finish()
            }).show()
    }

    private fun isDataGrant(context: Context): Boolean {
        for (persistedUriPermission in context.contentResolver.persistedUriPermissions) {
            // A persisted grant counts only if its URI equals the expected tree and it has both
            // read and write access; a different folder returns false.
            if (persistedUriPermission.uri == ScanFileBean.androidDataTreeUri
                && persistedUriPermission.isWritePermission && persistedUriPermission.isReadPermission
            ) {
                return true
            }
        }
        return false
    }

    /**
     * The status bar is transparent and isBlack selects dark status-bar text; the navigation bar
     * is white, and the default barHide keeps the bars shown.
     */
    fun initTopTheme(isBlack: Boolean, barHide: BarHide = BarHide.FLAG_SHOW_BAR) {
        ImmersionBar.with(this).statusBarColor(android.R.color.transparent)
            .statusBarDarkFont(isBlack)
            .navigationBarColor(R.color.white)
            .hideBar(barHide)
            .init()
    }


}
