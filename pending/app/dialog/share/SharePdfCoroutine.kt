package app.dialog.share

import android.content.Intent
import android.util.Log
import androidx.core.content.FileProvider
import app.base.util.FileScanConstants
import com.itextpdf.io.image.ImageDataFactory
import com.itextpdf.kernel.pdf.PdfDocument
import com.itextpdf.kernel.pdf.PdfWriter
import com.itextpdf.layout.Document
import com.itextpdf.layout.element.Image
import com.valrobex.base.dialog.FileShareDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileNotFoundException
import java.net.MalformedURLException

/** Builds a PDF from the dialog's image and opens the system share chooser for it. */
internal suspend fun sharePdf(dialog: FileShareDialog) {
    withContext(Dispatchers.Main) {
        dialog.loadingDialog().show()
    }

    val fileName = dialog.fileName  // name of the PDF to create
    val dirPath: String = FileScanConstants.PDF_DIR + "/"
    var pdfPath: String = dirPath + fileName + ".pdf"
    // The directory must exist before PdfWriter opens the file, or it throws
    // FileNotFoundException.
    FileScanConstants.createDir(FileScanConstants.PDF_DIR)
    val imagePath = dialog.imagePath  // image placed into the PDF

    // Write the image into a new PDF; if the file can't be opened the path is cleared.
    val pdfWriter = try {
        PdfWriter(pdfPath)
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
        // An empty path marks failure, so the share step below is skipped.
        pdfPath = ""
        null
    }
    if (pdfWriter != null) {
        val pdfDocument = PdfDocument(pdfWriter)
        val document = Document(pdfDocument)
        val imageData = try {
            ImageDataFactory.create(imagePath)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            null
        }
        if (imageData == null) {
            // An image that can't be read leaves nothing to share. A document with no page can't
            // be closed, so only the writer is.
            pdfPath = ""
            pdfWriter.close()
        } else {
            document.add(Image(imageData))
            // Closing writes out the PDF, so the file is complete before it is shared.
            document.close()
        }
        Log.d("LogUtils", "Image added ")
    }

    withContext(Dispatchers.Main) {
        val context = dialog.context
        if (pdfPath.isNotEmpty()) {
            val intent = Intent("android.intent.action.SEND")
            // The authority must match the app's declared FileProvider.
            val pdfUri = FileProvider.getUriForFile(
                context,
                context.packageName + ".fileprovider",
                File(pdfPath)
            )
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            // Lets the receiving app open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.putExtra(Intent.EXTRA_STREAM, pdfUri)
            intent.type = "application/pdf"
            context.startActivity(Intent.createChooser(intent, "Share"))
        }
        // Runs whether or not the chooser opened, so the loading dialog never stays up after a
        // write failure.
        dialog.loadingDialog().dismiss()
    }
}
