/*
 * Three tool buttons open MapDepotActivity and pass the button's own label under PDF_TOOL_KEY. The
 * long-image button asks the system for a PDF and hands its path to saveLongImage. That method
 * uses iText to pull every embedded picture from every page, scales the pictures to the widest
 * one's width, stacks them top to bottom on a white canvas and saves the result to a .jpg path
 * kept in longImagePath for display.
 */
package com.cx.tool.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cx.tool.R
import com.itextpdf.kernel.pdf.PdfDocument
import com.itextpdf.kernel.pdf.PdfName
import com.itextpdf.kernel.pdf.PdfReader
import com.valrobex.base.activity.MapDepotActivity
import com.valrobex.base.manage.DocumentManage
import com.valrobex.base.util.CustomFileUtil
import com.valrobex.base.util.ImagePathTool
import com.valrobex.base.util.TimeUtils
import java.io.File

/**
 * PDF工具: PDF签名, PDF加水印 and PDF加密 pick pictures and open images-to-PDF at that tool;
 * PDF输出长图 takes a PDF of pictures and writes its pages, one under the other, as one image.
 */
class PDFToolActivity : MBaseActivity() {
    private var longImagePath = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_tool)
        findViewById<View>(R.id.pdf_tool_back).setOnClickListener { finish() }
        for (id in intArrayOf(R.id.pdf_tool_sign, R.id.pdf_tool_mark, R.id.pdf_tool_lock)) {
            val tool = findViewById<TextView>(id)
            // The label text itself is the value passed on, so renaming a button changes what the
            // next screen receives.
            tool.setOnClickListener { goActivity(MapDepotActivity::class.java, mapOf("PDF_TOOL_KEY" to tool.text.toString())) }
        }
        findViewById<View>(R.id.pdf_tool_long).setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("application/pdf"), PICK_PDF)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled picks and other request codes are ignored, and so is a uri that resolves to no
        // path.
        if (requestCode != PICK_PDF || resultCode != RESULT_OK) return
        val pdfPath = ImagePathTool.getPath(this, data?.data) ?: return
        convertFile({ saveLongImage(pdfPath) }, {
            findViewById<ImageView>(R.id.pdf_tool_result).setImageBitmap(BitmapFactory.decodeFile(longImagePath))
            findViewById<TextView>(R.id.pdf_tool_path).text = longImagePath
        })
    }

    /** The pages' pictures at one width, one under the other; false when the PDF has none. */
    private fun saveLongImage(pdfPath: String): Boolean {
        val pages = ArrayList<Bitmap>()
        try {
            PdfDocument(PdfReader(pdfPath)).use { pdf ->
                for (i in 1..pdf.numberOfPages) {
                    val resources = pdf.getPage(i).resources
                    for (name in resources.getResourceNames(PdfName.XObject)) {
                        // Only image XObjects are taken: a page may give several pictures or none,
                        // and text or vector content adds nothing.
                        val bytes = resources.getImage(name)?.imageBytes ?: continue
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.let { pages.add(it) }
                    }
                }
            }
        } catch (e: Exception) {
            // Any read failure, such as a damaged or password-protected PDF, is treated the same
            // as a PDF with no pictures.
            return false
        }
        if (pages.isEmpty()) return false
        val width = pages.maxOf { it.width }
        // Heights are scaled to the common width in integer arithmetic, multiplying before
        // dividing. For example, widths 800 and 400 with heights 1000 and 600 give a width of 800
        // and heights of 1000 and 1200, so the image is 800x2200.
        val heights = pages.map { it.height * width / it.width }
        val long = Bitmap.createBitmap(width, heights.sum(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(long)
        canvas.drawColor(Color.WHITE)
        var top = 0
        pages.forEachIndexed { i, page ->
            canvas.drawBitmap(Bitmap.createScaledBitmap(page, width, heights[i], true), 0f, top.toFloat(), null)
            top += heights[i]
        }
        File(DocumentManage.imageSavePath).mkdirs()
        longImagePath = DocumentManage.imageSavePath + "/PDF长图" + TimeUtils.getSaveName() + ".jpg"
        CustomFileUtil.saveFile(long, longImagePath)
        return true
    }

    companion object {
        private const val PICK_PDF = 7
    }
}
