/*
 * Each instance stands for one output name. addMoreImageToPDF lays the beans' pictures into that
 * PDF under DocumentManage.fileSavePath and records its path. manipulateJMPdf then reads that path
 * to write the locked copy beside it. Call them in that order on the same instance, since pdfPath
 * stays null until the first has run.
 */
package com.valrobex.base.manage;

import com.itextpdf.io.image.ImageData;
import com.itextpdf.io.image.ImageDataFactory;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.EncryptionConstants;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.kernel.pdf.WriterProperties;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.element.Image;
import com.valrobex.base.bean.PreViewBean;
import com.valrobex.base.util.TimeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Writes pictures into a PDF in the scanner folder, one A4 page a picture fitted inside its
 * margins, and makes a password-protected copy of it.
 */
public class PDFCreateManage {
    private final String fileName;
    private String pdfPath;

    private PDFCreateManage(String fileName) {
        // A null or empty name becomes a fixed prefix plus getSaveName2's millisecond stamp, so
        // instances made within the same second still get distinct files.
        this.fileName = fileName == null || fileName.isEmpty() ? "文件" + TimeUtils.getSaveName2() : fileName;
    }

    public static PDFCreateManage getInstant(String fileName) {
        return new PDFCreateManage(fileName);
    }

    public String addMoreImageToPDF(List<PreViewBean> pages) throws MalformedURLException, FileNotFoundException {
        new File(DocumentManage.fileSavePath).mkdirs();
        pdfPath = DocumentManage.fileSavePath + File.separator + fileName + ".pdf";
        PdfDocument pdf = new PdfDocument(new PdfWriter(pdfPath));
        Document document = new Document(pdf, PageSize.A4);
        float margin = 20;
        document.setMargins(margin, margin, margin, margin);
        for (int i = 0; i < pages.size(); i++) {
            PreViewBean page = pages.get(i);
            // When a bean has both bytes and a path, the bytes are used.
            ImageData data = page.getBytes() != null ? ImageDataFactory.create(page.getBytes()) : ImageDataFactory.create(page.getPath());
            Image image = new Image(data);
            // scaleToFit keeps the aspect ratio; A4 is 595 x 842 points, so each picture fits
            // inside 555 x 802.
            image.scaleToFit(PageSize.A4.getWidth() - margin * 2, PageSize.A4.getHeight() - margin * 2);
            // A break goes before every picture but the first, so n pictures give n pages with no
            // blank one.
            if (i > 0) document.add(new com.itextpdf.layout.element.AreaBreak());
            document.add(image);
        }
        // Closing the Document flushes and closes the PdfDocument and its writer; the file is
        // complete only after this.
        document.close();
        return pdfPath;
    }

    /**
     * A copy of the last PDF that opens only with the password.
     */
    public String manipulateJMPdf(String password) throws IOException {
        String lockedPath = pdfPath.replace(".pdf", "_加密.pdf");
        byte[] pwd = password.getBytes(StandardCharsets.UTF_8);
        // The same bytes serve as user and owner password; the copy allows printing only, under
        // AES-128.
        WriterProperties properties = new WriterProperties()
                .setStandardEncryption(pwd, pwd, EncryptionConstants.ALLOW_PRINTING, EncryptionConstants.ENCRYPTION_AES_128);
        // Opening the source for reading and closing the pair writes every page into the encrypted
        // copy.
        new PdfDocument(new PdfReader(pdfPath), new PdfWriter(lockedPath, properties)).close();
        return lockedPath;
    }
}
