/*
 * Shows a scanned image's table recognition result, either for a fresh scan taken from a shared
 * image path or for a stored record given by an id and a combined path. Loading runs in a
 * coroutine on the main dispatcher: the table is fetched (polling a remote OCR service on the IO
 * dispatcher and downloading the .xls), the view is updated, and the result is either inserted as
 * a new database record or written back to the existing one. Image and table paths travel together
 * as one string joined by "/#/", which getLocalFile splits apart and saveToLocal and updateTable
 * build again. A preferences flag decides whether the export hint image is shown.
 */
package com.valrobex.androidscanner.discern.activity

import android.os.Bundle
import android.view.View
import com.valrobex.androidscanner.R
import com.valrobex.androidscanner.databinding.ActivityTableDiscernBinding
import com.valrobex.base.NewBaseApplication
import com.valrobex.base.activity.StatusBarActivity
import com.valrobex.base.dao.FileDaoManage
import com.valrobex.base.db.DiscernFileBean
import com.valrobex.base.dialog.LoadingDialog
import com.valrobex.base.manage.DocumentManage
import com.valrobex.base.manage.ShareManage
import com.valrobex.base.util.CustomFileUtil
import com.valrobex.base.util.LogUtils
import com.valrobex.base.util.MToastUtil
import com.valrobex.base.util.SPUtil
import com.valrobex.base.util.TimeUtils
import com.valrobex.base.util.baidu.FormOcrRequest
import com.valrobex.base.viewmodel.CameraViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TableDiscernActivity : StatusBarActivity() {
    enum class ContentEnum(var data: String) {
        ShowImage("显示图片"), ShowTable("显示表格")
    }

    private val binding by lazy {
        ActivityTableDiscernBinding.inflate(layoutInflater)
    }
    private val mContext by lazy {
        this
    }

    private val showExportExcelIKey = "showExportExcelIv"
    private val testFunctionValue = "testFunctionValue"
    private val alreadyShowEndValue = "alreadyShowEndValue"

    /**
     * Set only when a stored record's table file is missing or absent, so updateTable rewrites
     * that record's path after a new download.
     */
    private var isUpdateTable = false
    /**
     * True when opened with a stored record id; such records are updated, never inserted again.
     */
    private var isUseLocal = false
    private var contentEnum = ContentEnum.ShowImage

    private var fileId: Long = -1L
    private var imagePath = ""
    /**
     * Holds either the download URL returned by the OCR service or the "tableLoadNoEnd" marker
     * while the result is still pending.
     */
    private var tableLoadAddress = ""
    /**
     * Path of the downloaded .xls; stays empty until a download succeeds, and sharing and saving
     * both check for that.
     */
    private var tableSavePath = ""
    private val loadDialog by lazy {
        LoadingDialog(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setBlack(true)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        intent.extras?.apply {
            // A missing id stays -1, which selects the fresh-scan branch below.
            fileId = getLong("id", -1)
        }

        if (fileId >= 0) {
            // For stored records this is the combined "image/#/table" string, not a plain image
            // path.
            imagePath = intent.extras?.getString("filePath") ?: ""
            if (imagePath.isEmpty() || !imageIsExits()) {
                MToastUtil.show(mContext, "原文件不存在")
                finish()
                return
            }
            isUseLocal = true
            loadTable()
        } else {
            // With no shared image path, onCreate returns here without loading anything.
            imagePath = NewBaseApplication.ImagePath.ifEmpty { return }
            loadTable()
        }
    }

    private fun loadTable() {
        val loadTable = getString(R.string.load_table_wait)
        loadDialog.setTitleText(loadTable)
        setOnClickListener()
        // Order matters: saveTable or getLocalFile must finish first, because displayFile and
        // saveToLocal read the tableSavePath and imagePath they set.
        GlobalScope.launch(Dispatchers.Main) {
            loadDialog.show()
            if (isUseLocal) {
                getLocalFile(imagePath)
            } else {
                saveTable()
            }
            displayFile()
            saveToLocal()
            loadDialog.dismiss()
            showAnimIv()
        }
    }

    /**
     * Shows the export hint once per stored flag. Absent key: shown, flag set to the end value.
     * testFunctionValue: shown, flag reset to "", so the next launch shows it again and then sets
     * the end value; after that it stays hidden.
     */
    private fun showAnimIv() {
        val spUtil = SPUtil.getInstance()
        val iv = binding.tableOutIv
        if (spUtil.exists(showExportExcelIKey)) {
            val value = spUtil.getString(showExportExcelIKey)
            if (value == testFunctionValue) {
                spUtil.putString(showExportExcelIKey, "")
            }
            if (value.isEmpty()) {
                spUtil.putString(showExportExcelIKey, alreadyShowEndValue)
            }
            if (value != alreadyShowEndValue) {
                iv.visibility = View.VISIBLE
            }
        } else {
            iv.visibility = View.VISIBLE
            spUtil.putString(showExportExcelIKey, alreadyShowEndValue)
        }
    }

    private fun imageIsExits(): Boolean {
        // Only the part before the first "/#/" is the image file checked for existence.
        val split = imagePath.split("/#/")
        if (split.isNotEmpty()) {
            return CustomFileUtil.isFileExists(split[0])
        }
        return false
    }

    private suspend fun getLocalFile(localPath: String) { //本地加载
        // Example: "a.jpg/#/b.xls/#/" splits to ["a.jpg", "b.xls", ""], so the first branch takes
        // the image and table paths.
        val split = localPath.split("/#/")
        if (split.size > 1) {
            imagePath = split[0]
            tableSavePath = split[1]
            // The stored table file may have been deleted, so it is fetched again and the record
            // marked for update.
            if (!CustomFileUtil.isFileExists(tableSavePath)) {
                isUpdateTable = true
                saveTable()
            }
        } else if (!split.isNullOrEmpty()) {
            imagePath = split[0]
            isUpdateTable = true
            saveTable()
        } else {
            withContext(Dispatchers.Main) {
                MToastUtil.show(mContext, "文件加载失败")
                loadDialog.dismiss()
                finish()
            }
        }
    }

    /**
     * New scans are inserted as a record only when both paths are set and the table path contains
     * "/", i.e. the download produced a real file path.
     */
    private fun saveToLocal() {
        if (isUseLocal) {
            LogUtils.d("本地加载,不保存")
            updateTable()
            return
        }
        if (tableSavePath.isNotEmpty() && imagePath.isNotEmpty()
        ) {
            if (!tableSavePath.contains("/")) return
            val mFileDaoManage = FileDaoManage()
            val discernFileBean = DiscernFileBean()
            discernFileBean.fileName = "表格识别" + TimeUtils.getSaveName()
            discernFileBean.createTime = TimeUtils.getSaveTime()
            // Stored with a trailing "/#/"; getLocalFile still reads the first two parts from it.
            discernFileBean.filePath = imagePath + "/#/" + tableSavePath + "/#/"
            val value = CameraViewModel.cameraViewModel.value
            discernFileBean.discernType = value?.type
            discernFileBean.useType = "表格识别"
            mFileDaoManage.add(discernFileBean)
            LogUtils.d("保存表格成功")
        }
    }

    private fun updateTable() {
        // Records opened locally whose table file still existed are left unchanged.
        if (!isUpdateTable) return //非更新表格无需保存
        val mFileDaoManage = FileDaoManage()
        val queryById = mFileDaoManage.queryById(fileId)
        queryById?.apply {
            filePath = imagePath + "/#/" + tableSavePath
            mFileDaoManage.update(this)
        }
        LogUtils.d("更新表格成功")
    }

    private fun setOnClickListener() {
        binding.apply {
            tableDiscernBack.setOnClickListener {
                finish()
            }
            tableEndTv.setOnClickListener {
                finish()
            }
            tableOutTv.setOnClickListener {
                if (tableSavePath.isNotEmpty()) {
                    ShareManage.getInstant().shareFile(
                        mContext, tableSavePath, "application/vnd.ms-excel"
                    )
                }
                tableOutIv.visibility = View.GONE
            }
            changeContentTv.setOnClickListener {
                // The enum tracks what the button label currently offers; each tap swaps the
                // label, the enum and which of the image and table views is visible.
                if (contentEnum == ContentEnum.ShowTable) {
                    changeContentTv.text = ContentEnum.ShowImage.data
                    contentEnum = ContentEnum.ShowImage
                    imageContent.visibility = View.GONE
                    tableContent.visibility = View.VISIBLE
                } else if (contentEnum == ContentEnum.ShowImage) {
                    changeContentTv.text = ContentEnum.ShowTable.data
                    contentEnum = ContentEnum.ShowTable
                    imageContent.visibility = View.VISIBLE
                    tableContent.visibility = View.GONE
                }
            }
        }
    }

    @Suppress("LABEL_NAME_CLASH")
    private suspend fun saveTable() {
        withContext(Dispatchers.IO) {
            run {
                // Polls the service until it returns a URL, an empty string (network error, stop)
                // or the pending marker, which waits one second and asks again.
                while (true) {
                    // While the result is pending, the marker itself is passed back to
                    // getExcelLoadPath instead of the image path.
                    tableLoadAddress = if (tableLoadAddress == "tableLoadNoEnd") {
                        FormOcrRequest.getExcelLoadPath("tableLoadNoEnd")
                    } else {
                        FormOcrRequest.getExcelLoadPath(imagePath)
                    }
                    if (tableLoadAddress.isEmpty()) {
                        toastError("网络错误")
                        return@withContext
                    }
                    if (tableLoadAddress.isNotEmpty()) {
                        if (tableLoadAddress == "tableLoadNoEnd") {
                            tableLoadAddress = "tableLoadNoEnd"
                            // The server is still working: ask again in a second.
                            Thread.sleep(1000)
                            continue
                        } else {
                            LogUtils.showLog("表格保存中，下载地址：$tableLoadAddress")
                        }
                        // The file name is timestamp-based, so each download is saved under a
                        // fresh name.
                        val fileName = "表格识别" + TimeUtils.getSaveName() + ".xls"
                        tableSavePath = FormOcrRequest.downLoadByUrl(
                            tableLoadAddress,
                            fileName,
                            DocumentManage.fileSavePath,
                        )
                        if (tableSavePath.isNotEmpty() && tableSavePath.contains("/")) {
                            val discernPath = NewBaseApplication.getDiscernPath()
                            // Images still in the temporary discern folder are moved to the image
                            // save folder, and imagePath is rebuilt to point at the moved .jpg so
                            // the stored record stays valid.
                            if (imagePath.contains(discernPath)) {
                                DocumentManage.fileMove(
                                    discernPath,
                                    DocumentManage.imageSavePath,
                                )
                                imagePath =
                                    DocumentManage.imageSavePath + "/" + CustomFileUtil.getFileName(
                                        imagePath,
                                        ".jpg"
                                    )
                            }
                            LogUtils.showLog("表格下载成功:$imagePath")
                        }
                        return@withContext
                    } else {
                        toastError("服务器错误,请稍后重试")
                        return@withContext
                    }
                }
            }
        }
    }

    /**
     * Toasts must run on the main thread, while saveTable calls this from the IO dispatcher.
     */
    private suspend fun toastError(msg: String) {
        withContext(Dispatchers.Main) {
            MToastUtil.show(mContext, msg)
        }
    }

    /**
     * The table is not rendered in place: the preview error text is shown and the content toggle
     * is hidden whatever the download result was.
     */
    private fun displayFile() {
        val bundle = Bundle()
        //设置参数
        bundle.putString("filePath", tableSavePath)
        bundle.putString("tempPath", tableSavePath)
        binding.apply {
            tablePreviewErrorTv.visibility = View.VISIBLE
            changeContentTv.visibility = View.INVISIBLE
        }
    }
}
