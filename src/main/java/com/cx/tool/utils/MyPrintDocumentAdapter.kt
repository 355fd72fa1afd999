/*
 * Feeds the Android print framework a single generated PDF page. doPrint hands PrintManager a
 * fresh adapter for the same activity. The framework then calls onLayout, which creates a
 * PrintedPdfDocument for the chosen attributes and reports the page count, and then onWrite, which
 * draws the page, writes the PDF to the given descriptor and closes it. pdfDocument is shared
 * between those callbacks, so onWrite depends on onLayout having run first.
 */
package com.cx.tool.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import android.print.pdf.PrintedPdfDocument
import com.cx.tool.R
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.ceil

/**
 * 描述：PDF打印
 */
class MyPrintDocumentAdapter(val activity: Activity):PrintDocumentAdapter() {
    /**
     * It is created in onLayout and reset to null after every write or cancel. If onWrite runs
     * while it is null, no page is drawn or written, yet onWriteFinished is still called.
     */
    private var pdfDocument: PrintedPdfDocument? =null
    private val totalPages = 1
    /**
     * The print job gets a new instance, not this one, so state on the object doPrint is called on
     * is not used by the job.
     */
    fun doPrint() {
        val printManager = activity.getSystemService(Context.PRINT_SERVICE) as PrintManager
        val jobName: String = activity.getString(R.string.app_name) + " Document"
        printManager.print(
            jobName,
            MyPrintDocumentAdapter(activity),
            null
        )
    }
    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes,
        cancellationSignal: CancellationSignal?,
        callback: LayoutResultCallback,
        extras: Bundle?
    ) {
        // The document is created before the cancel check, so even a cancelled layout replaces the
        // previous document.
        pdfDocument = PrintedPdfDocument(activity, newAttributes)
        if (cancellationSignal?.isCanceled == true) {
            callback.onLayoutCancelled()
        } else {
            val pageCount = computePageCount(newAttributes)
            // A zero count arises only when mediaSize is null.
            if (pageCount > 0) {
                // Passing true marks the layout as changed, so the framework asks for a new write.
                callback.onLayoutFinished(
                    PrintDocumentInfo.Builder("print_output.pdf")
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .setPageCount(pageCount)
                        .build(), true
                )
            } else {
                callback.onLayoutFailed("Page count calculation failed.")
            }
        }
    }

    override fun onWrite(
        pageRanges: Array<PageRange>,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal?,
        callback: WriteResultCallback
    ) {
        // totalPages pages are drawn whatever pageRanges asks for; with totalPages = 1, only page
        // index 0 is produced.
        for (i in 0 until totalPages) {
            val page = pdfDocument?.startPage(i)
            if (page != null) {
                // Cancellation is checked once per page, before drawing; the document is closed
                // and cleared so the next onLayout starts fresh.
                if (cancellationSignal?.isCanceled == true) {
                    callback.onWriteCancelled()
                    pdfDocument?.close()
                    pdfDocument = null
                    return
                }
                drawPage(page)
                pdfDocument?.finishPage(page)
            }
        }

        // The finally block closes and clears the document on both success and IOException, so the
        // failure path still releases it before returning.
        try {
            pdfDocument?.writeTo(FileOutputStream(destination.fileDescriptor))
        } catch (e: IOException) {
            callback.onWriteFailed(e.toString())
            return
        } finally {
            pdfDocument?.close()
            pdfDocument = null
        }

        callback.onWriteFinished(computeWrittenPages())
    }

    private fun computePageCount(printAttributes: PrintAttributes): Int {
        val mediaSize = printAttributes.mediaSize ?: return 0

        val isPortrait = mediaSize.isPortrait
        val maxContentHeight: Int = if (isPortrait) {
            4
        } else  {
            6
        }

        // Either height gives one page: ceil(1.0 / 4) = ceil(0.25) = 1 in portrait, and ceil(1.0 /
        // 6) = 1 in landscape.
        return ceil((1.0 / maxContentHeight)).toInt()
    }

    /**
     * Coordinates are PDF points from the page's top-left corner. The title baseline is at y = 72,
     * the paragraph 25 points lower at y = 97, and the blue square spans 100 to 172 on both axes.
     */
    private fun drawPage(page: PdfDocument.Page) {
        val canvas = page.canvas
        val paint = Paint()
        paint.color = Color.BLACK
        paint.textSize = 36f
        canvas.drawText("Test Title", 54f, 72f, paint)
        paint.textSize = 11f
        canvas.drawText("Test paragraph", 54f, 72f + 25, paint)
        paint.color = Color.BLUE
        canvas.drawRect(100f, 100f, 172f, 172f, paint)
    }

    private fun computeWrittenPages(): Array<PageRange?> {
        return arrayOfNulls(2048)
    }


}
