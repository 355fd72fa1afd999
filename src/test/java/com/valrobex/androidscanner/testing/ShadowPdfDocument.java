/*
 * A Robolectric shadow for PdfDocument's native hooks. Each document handle maps to its list of
 * page bitmaps. Starting a page creates a white bitmap, appends it to the list, and returns a
 * raster canvas handle over that bitmap, so drawing on the page fills its pixels. Writing
 * serializes every page to a PDF, and closing drops the list. The calls go in this order: create,
 * start and finish pages, write, then close.
 */
package com.valrobex.androidscanner.testing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's PDF writer, which Robolectric's native graphics lack: each page's canvas draws
 * into a bitmap, and the document is written as a PDF with one JPEG image a page. Registered in
 * robolectric.properties for the tests and the start.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    /**
     * Handle to pages. Calls can come from several threads, so every access, and every change to
     * nextDocument, holds the lock on this map.
     */
    private static final Map<Long, List<Bitmap>> documents = new HashMap<>();
    private static long nextDocument = 1;

    @Implementation
    protected long nativeCreateDocument() {
        synchronized (documents) {
            documents.put(nextDocument, new ArrayList<>());
            // Handles start at 1 and are never reused.
            return nextDocument++;
        }
    }

    @Implementation
    protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
        // The content rectangle arguments are ignored, and the page covers the full width by
        // height.
        Bitmap page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        synchronized (documents) {
            documents.get(document).add(page);
        }
        // Canvas.nInitRaster gives a native canvas over the page bitmap, and its handle is the
        // value returned to the caller.
        return ReflectionHelpers.callStaticMethod(Canvas.class, "nInitRaster", ClassParameter.from(long.class, page.getNativeInstance()));
    }

    @Implementation
    protected void nativeFinishPage(long document) {
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        List<Bitmap> pages;
        synchronized (documents) {
            pages = documents.get(document);
        }
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(pdf, "%PDF-1.4\n");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(3 + 3 * i).append(" 0 R ");
        }
        object(pdf, offsets, "<< /Type /Catalog /Pages 2 0 R >>");
        object(pdf, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        for (int i = 0; i < pages.size(); i++) {
            Bitmap page = pages.get(i);
            int w = page.getWidth();
            int h = page.getHeight();
            int n = 3 + 3 * i;
            object(pdf, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Resources << /XObject << /Im0 "
                    + (n + 1) + " 0 R >> >> /Contents " + (n + 2) + " 0 R >>");
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            page.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            // The image stream holds binary JPEG, so it is written by hand instead of through
            // object(). Its offset is still recorded first, so the object number n+1 and its
            // position in the cross-reference stay in step.
            offsets.add(pdf.size());
            write(pdf, (n + 1) + " 0 obj\n<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length " + jpeg.size() + " >>\nstream\n");
            jpeg.writeTo(pdf);
            write(pdf, "\nendstream\nendobj\n");
            // Scales the unit image to w by h and paints it, so the picture fills the MediaBox.
            String content = "q " + w + " 0 0 " + h + " 0 0 cm /Im0 Do Q";
            // The content is ASCII, so its character count equals its byte length.
            object(pdf, offsets, "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
        }
        int xref = pdf.size();
        // Entry 0 is the free head, followed by one 20-byte line per object in object order.
        StringBuilder table = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            table.append(String.format("%010d 00000 n \n", offset));
        }
        // Size counts the free entry as well. For example, one page makes 5 objects and Size 6.
        write(pdf, table + "trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        // The output is flushed but not closed; closing it is left to the caller.
        pdf.writeTo(out);
        out.flush();
    }

    @Implementation
    protected void nativeClose(long document) {
        synchronized (documents) {
            documents.remove(document);
        }
    }

    /**
     * The object number is the length of offsets after the add, so numbers run from 1 in the order
     * objects are written.
     */
    private static void object(ByteArrayOutputStream pdf, List<Integer> offsets, String body) throws IOException {
        offsets.add(pdf.size());
        write(pdf, offsets.size() + " 0 obj\n" + body + "\nendobj\n");
    }

    private static void write(ByteArrayOutputStream pdf, String text) throws IOException {
        // ISO-8859-1 writes one byte per character, so pdf.size() gives true byte offsets for the
        // cross-reference.
        pdf.write(text.getBytes(StandardCharsets.ISO_8859_1));
    }
}
