/*
 * Lets the user export document text or a rendered view to a file, or share it, from a popup
 * holding two four-column grids filled from DataProvider.exportList. Tapping a grid entry sets
 * actionTime, dismisses the popup and launches a coroutine with two steps. The first step writes
 * the file on the IO dispatcher. The second step either records the file in the database (export
 * grid) or hands it to CacheManager.shareFile (share grid). Both steps rebuild the same path from
 * actionTime, so the path must not change between them. Toasts are switched back to the main
 * dispatcher.
 */
package com.valrobex.androidscanner.fromwjm.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valrobex.androidscanner.R
import com.valrobex.androidscanner.common.app.CacheManager
import com.valrobex.androidscanner.common.entity.FileBean
import com.valrobex.androidscanner.fromwjm.adapter.recycleview.ExportAdapter
import com.valrobex.androidscanner.fromwjm.adapter.recycleview.ShareAdapter
import com.valrobex.androidscanner.fromwjm.locationdata.DataProvider
import com.valrobex.androidscanner.fromwjm.util.PrintType
import com.valrobex.androidscanner.logic.db.CommonDaoUtils
import com.valrobex.androidscanner.logic.db.DaoUtilsStore
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.goldze.mvvmhabit.utils.ToastUtils

class ExportPopup(
    activity: FragmentActivity,
    /*要处理保存的文档内容*/
    val saveContent: String?,
    val saveView: View,
    val printType: PrintType?,
    val picturePath: String?,
) : BasePopup(
    activity,
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.WRAP_CONTENT
) {
    /**
     * Inflated without a parent and installed as the popup's contentView in init, which also looks
     * up both grids and the dismiss button inside it.
     */
    private val mView =
        LayoutInflater.from(activity).inflate(R.layout.diy_export_popup_window, null)

    private val fileBeanCommonDaoUtils: CommonDaoUtils<FileBean> by lazy {
        DaoUtilsStore.getInstance().fileDaoUtils
    }

    /**
     * Used for both file names and createTime. It has one-second resolution, so two actions in the
     * same second build the same file path.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /** When the current export or share was tapped: its file is written, checked and shared under one name. */
    private var actionTime = Date()

    /**
     * Assigned in init and fed the first four export entries; its positions 0 to 3 are handled by
     * the export click listener.
     */
    private val mExportAdapter: ExportAdapter

    /**
     * Assigned in init and fed entries four to seven; its positions 0 to 3 are handled by the
     * share click listener.
     */
    private val mShareAdapter: ShareAdapter

    init {
        contentView = mView
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isFocusable = true
        isOutsideTouchable = false
        animationStyle = R.style.renamePopup//设置动画

        mView.findViewById<RecyclerView>(R.id.mExportContainer).layoutManager = GridLayoutManager(activity,4)
        mExportAdapter = ExportAdapter()
        // The first four entries of DataProvider.exportList fill the export grid and the next
        // four fill the share grid, so the list must hold at least eight entries or subList
        // throws.
        mExportAdapter.setList(DataProvider.exportList.subList(0,4))
        mView.findViewById<RecyclerView>(R.id.mExportContainer).adapter = mExportAdapter

        mView.findViewById<RecyclerView>(R.id.mShareContainer).layoutManager = GridLayoutManager(activity,4)
        mShareAdapter = ShareAdapter()
        mShareAdapter.setList(DataProvider.exportList.subList(4,8))
        mView.findViewById<RecyclerView>(R.id.mShareContainer).adapter = mShareAdapter

        mView.findViewById<TextView>(R.id.mDiyDis).setOnClickListener {
            dismiss()
        }

        // Export positions map to formats: 0 is plain text, 1 is a doc, 2 is a PDF of saveView,
        // and 3 is a PDF image sized from saveView's width and height. Positions 2 and 3 write to
        // the same .pdf path.
        mExportAdapter.setOnItemClickListener { adapter, view, position ->
            actionTime = Date()
            dismiss()
            // saveFile starts only after the first withContext block returns.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    when (position) {
                        0 -> {//txt
                            // If saveContent is null, a placeholder text is written, but saveFile
                            // then takes its failure branch because it requires non-null content,
                            // so the user sees the failure toast even though a file exists.
                            CacheManager.writeLocalTargetFile(
                                saveContent ?: "没有任何内容",
                                createFilePath(TXT)
                            )
                        }
                        1 -> CacheManager.writeToDoc(
                            activity,
                            saveContent ?: "没有任何内容",
                            createFilePath(WORD)
                        )
                        2 -> CacheManager.generatePdf(saveView, createFilePath(PDF))
                        3 -> CacheManager.generatePdfImg(
                            saveView.width,
                            saveView.height,
                            saveView,
                            createFilePath(PDF)
                        )
                    }
                }
                withContext(Dispatchers.IO) {
                    saveFile(position)
                }
            }
        }
        // Position 0 shares the text directly and writes no file. Positions 1 to 3 first write a
        // txt, doc or pdf file, and shareFile then sends that file.
        mShareAdapter.setOnItemClickListener { adapter, view, position ->
            actionTime = Date()
            dismiss()
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    when (position) {
                        0 -> {//分享文本
                            CacheManager.shareMsg(activity, saveContent ?: "没有任何内容")
                        }
                        1 -> {
                            CacheManager.writeLocalTargetFile(
                                saveContent ?: "没有任何内容",
                                createFilePath(TXT)
                            )
                        }
                        2 -> CacheManager.writeToDoc(
                            activity,
                            saveContent ?: "没有任何内容",
                            createFilePath(WORD)
                        )
                        3 -> CacheManager.generatePdf(saveView, createFilePath(PDF))

                    }
                }
                withContext(Dispatchers.IO) {
                    shareFile(position)
                }
            }
        }

    }

    /**
     * 分享文档对应的文件到第三方
     */
    private fun shareFile(position: Int) {
        // Position 0 falls outside this range, so no file is shared. Otherwise 1 maps to TXT, 2 to
        // WORD and 3 to PDF, matching the write step above.
        if (position in 1..3) {
            CacheManager.shareFile(activity, File(createFilePath(
                when (position) {
                    1 -> {
                        TXT
                    }
                    2 -> {
                        WORD
                    }
                    else -> {
                        PDF
                    }
                }
            )))
        }
    }

    /**
     * 将已导出的文档记录到数据库
     */
    private suspend fun saveFile(typeNumber: Int) = coroutineScope {

        // Both PDF variants (positions 2 and 3) resolve to PDF here, while the record keeps the
        // original position in its type field.
        val type: String = when (typeNumber) {
            0 -> TXT
            1 -> WORD
            else -> PDF
        }
        // The existence check confirms that the write step actually produced the file at the path
        // derived from actionTime.
        if (File(createFilePath(type)).exists() && saveContent != null) {
            var fileBean = FileBean().apply {
                fileContent = saveContent
                fileName = createFileName(type)
                filePath = createFilePath(type)
                // The current time is used here rather than actionTime, so createTime can be later
                // than the timestamp in the file name.
                createTime = dateFormat.format(Date())
                this.type = typeNumber
                // A null printType is stored as the text "null".
                fileType = printType.toString()
                picPath = picturePath
            }
            // 保存到数据库
            fileBeanCommonDaoUtils.insert(fileBean)
            withContext(Dispatchers.Main) {
                ToastUtils.showShort("已导出到内部存储/Twx-File/save中")
            }
        } else {
            withContext(Dispatchers.Main) {
                ToastUtils.showShort("导出失败")
            }
        }
    }

    /**
     * 创建导出文件的全路径
     */
    private fun createFilePath(type: String): String {
        // For example, PDF gives SD_SAVE_DIR, then a separator, then a name shaped like yyyy-MM-dd
        // HH:mm:ss.pdf.
        return CacheManager.SD_SAVE_DIR + File.separator + createFileName(type)
    }

    /**
     * 创建文件名称
     */
    private fun createFileName(type: String): String {
        return dateFormat.format(actionTime) + type
    }

    /**
     * Each value is a file extension, appended directly to the formatted timestamp by
     * createFileName.
     */
    companion object {
        const val TXT = ".txt"
        const val WORD = ".doc"
        const val PDF = ".pdf"
    }
}
