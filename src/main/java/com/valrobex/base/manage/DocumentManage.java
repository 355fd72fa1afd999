/*
 * Writes generated documents into one folder under the application's recognition path: a Word file
 * filled from a raw-resource template by text replacement, a paginated PDF drawn from an EditText,
 * or a plain text file. All three outputs use the static newFileName, which getInstantFileManage
 * sets before returning a new instance, so the name from the latest call applies to every
 * instance. For the Word output, printer first copies the template with saveFile and then has
 * writeDoc read it. Static helpers create folders, list subfolders, copy a folder's files
 * elsewhere and then empty discernPathBag.
 */
package com.valrobex.base.manage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.valrobex.base.NewBaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Range;

public class DocumentManage {
    // 输出文件名称
    public static String newFileName = "demo_printer.doc";
    /**
     * These paths are built once, when the class is initialised, from whatever getDiscernPath
     * returns at that moment.
     */
    public static final String fileSavePath = NewBaseApplication.getDiscernPath() + "/scanner_file";
    public static final String imageSavePath = NewBaseApplication.getDiscernPath() + "/discern_image";
    public static final String papersPhotoSavePath = NewBaseApplication.getDiscernPath() + "/papers_photo";
    private final String TAG = "DocumentManage";

    private DocumentManage(){
    }

    /**
     * A null or empty name keeps the previous name, because the field is static and is left
     * unchanged.
     */
    public static DocumentManage getInstantFileManage(String fileName){
        if (!TextUtils.isEmpty(fileName)){
            newFileName = fileName;
        }
        return new DocumentManage();
    }

    // 从raw资源复制文件到sdcard
    private void saveFile(String fileName, Context context, int id) throws IOException {
        // Copies the raw resource into fileSavePath/fileName in 1024-byte chunks. FileOutputStream
        // truncates the file first, so each call replaces the earlier copy.
        File documentFile = new File(fileSavePath);
        if (!documentFile.exists()) {
            documentFile.mkdirs();
        }
        File file = new File(documentFile,fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        InputStream is = context.getResources().openRawResource(id);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len = 0 ;
            while( (len = is.read(buffer)) !=-1) {
                fos.write(buffer, 0, len);
            }
            is.close();
            fos.close();
            Log.d(TAG, "writeDoc: 文件复制成功" +"\t"+file.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成word文档------实现word文档的打印
     */
    public String printer(Context context, int id , Map<String,String> map){

        try {
            // The template is copied fresh on every call. An IOException here is only logged, and
            // writeDoc then reads whatever file is present, or fails and yields an empty result.
            saveFile("word_discern.doc",context,id);
        } catch (IOException e) {
            e.printStackTrace();
        }
        File file = new File(fileSavePath + "/word_discern.doc");
        String sdcardLocation = fileSavePath + "/" + newFileName;
        File sdcardFile = new File(sdcardLocation);

        // The old output must be removed because writeDoc opens the target in append mode;
        // otherwise the new document would be added after the old bytes.
        if (sdcardFile.exists()) {
            sdcardFile.delete();
        }
        boolean flag = writeDoc(file , sdcardFile , map);
        // Returns the output path on success, or an empty string when writeDoc failed.
        return flag ? sdcardLocation : "";
    }

    /**
     * 写入数据到word文档
     * 通过Range范围来替换文档中的字段,参数是Map类型，替换文档中所有key的字段内容值为value
     * */
    private boolean writeDoc(File file , File sdcardFile , Map<String,String> map) {
        try {
            // HWPFDocument parses the legacy binary .doc format, so the raw template must be in
            // that format.
            HWPFDocument hdt = new HWPFDocument(new FileInputStream(file));
            Range range = hdt.getRange();
            // Every occurrence of each key in the whole document range is replaced by its value.
            // If a value contains another key, the map's iteration order decides whether that key
            // is also replaced.
            Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
            while(it.hasNext()){
                Map.Entry<String, String> entry=it.next();
                range.replaceText(entry.getKey(), entry.getValue());
                Log.d(TAG, "writeDoc: "+entry.getValue());
            }
            // The document is serialised into memory first, and those bytes are then written to
            // the target file.
            ByteArrayOutputStream ostream = new ByteArrayOutputStream();//新建一个动态流
            OutputStream fstream = null;
            fstream = new FileOutputStream(sdcardFile,true);
            hdt.write(ostream);//把内容写入到动态流中
            fstream.write(ostream.toByteArray());//输出流输出动态流的信息
            fstream.close();
            ostream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 无图片的情况--------生成PDF文件
     * */
    public Boolean pdfInterviewContent(PdfDocument mPdfDocument, EditText content) {
        createFileD(fileSavePath);
        // Each page holds 30 text lines. With a line height of 40, num is 1200 and each page is
        // 1320 tall, with the content rect from y 60 to 1260. A 65-line field gives 65/30 = 2 plus
        // one page for the remaining 5 lines, so 3 pages.
        int lines = 30;
        int lineHeight = content.getLineHeight();
        // 每页内容高度
        int num = lines * lineHeight;
        // 总页数
        int pageNum = content.getLineCount() / lines;
        if (content.getLineCount() % lines != 0)
            pageNum++;
        for (int recordNum = 0; recordNum < pageNum; recordNum++) {
            // 创建PageInfo
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(content.getWidth(), num+120, 1).
                    setContentRect(new Rect(0, 60, content.getWidth(), num+60)).create();
            // 得到页
            PdfDocument.Page page = mPdfDocument.startPage(pageInfo);
            Canvas canvas = page.getCanvas();
            // 通过平移，实现分页功能
            canvas.translate(0, -num * recordNum);
            content.draw(canvas);
            // finish page
            mPdfDocument.finishPage(page);
        }
        File myPDFfile = new File(fileSavePath, newFileName);
        boolean fs = false;
        try (FileOutputStream out = new FileOutputStream(myPDFfile)) {
            mPdfDocument.writeTo(out);
            fs = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // close the document
        mPdfDocument.close();
        // True only if writeTo finished without an IOException.
        return fs;
    }

    /**
     * Writes content to fileSavePath/newFileName, replacing any existing file. The path is
     * returned even when writing threw, so it does not prove that the file exists.
     */
    public String stringTxt(String content) {
        String sdcardLocation = fileSavePath;
        createFileD(sdcardLocation);
        String path = "";
        FileWriter writer = null;
        try {
            path = sdcardLocation + File.separator + newFileName;
            writer = new FileWriter(path);
            writer.flush();
            writer.write(content);
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Returns true only when this call created the folder. It returns false both when the folder
     * already existed and when mkdirs failed.
     */
    public static boolean createFileD(String path){
        File m = new File(path);
        if(!m.exists())
            return m.mkdirs();
        else
            return false;
    }

    //获取指定文件夹下所有文件夹名字
    public static List<String> getAllDirectory(String path) {
        // Each entry has the form "name/#/path" and covers only direct subfolders; files are
        // skipped. For folder a under /x the entry is "a/#//x/a". The list is empty when the path
        // is missing or cannot be listed.
        List<String> files = new ArrayList<String>();
        File file = new File(path);
        if (file.exists()){
            File[] tempList = file.listFiles();
            if (tempList == null)
                return files;
            // 获取所有子目录
            // 过滤文件夹
            for (File value : tempList) {
                if (value.isDirectory()) {
                    String fileName = value.getName();
                    String filePath = value.getPath();
                    String dirInfo = fileName+"/#/"+filePath;
                    files.add(dirInfo);
                }
            }
        }
        return files;
    }

    /**
     * Returns -1 when the source is missing and 0 otherwise. Only regular files directly inside
     * the source are copied, and subfolders are skipped.
     */
    public static int fileMove(String oldPath, String destinationDir) {
        File dir = new File(oldPath);
        if (!dir.exists()){
            return -1;
        } else {
            File[] files = dir.listFiles();
            File file = new File(destinationDir);
            //判断文件夹是否存在,如果不存在就创建一个
            if (!file.exists()) {
                //创建文件夹
                file.mkdirs();
            }
            if (files != null) {
                for (File file1 : files) {
                    if (!file1.isDirectory())
                        CopySdcardFile(file1.getPath(), destinationDir + "/" + file1.getName());
                }
            }
            // 删除discernPathBag中的文件
            deleteNoUFiles(NewBaseApplication.discernPathBag);
        }
        return 0;
    }

    //文件复制
    public static void CopySdcardFile(String fromFile, String toFile) {

        // Any failure, including a missing source, is silently ignored. The destination is created
        // or truncated before copying, and the copy stops when read returns zero or less.
        try {
            InputStream fosfrom = new FileInputStream(fromFile);
            OutputStream fosto = new FileOutputStream(toFile);
            byte bt[] = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }
            fosfrom.close();
            fosto.close();
        } catch (Exception ex) {

        }
    }

    //删除文件夹下所有文件
    public static void deleteNoUFiles(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File file1 : files) {
                // Only plain files directly inside the folder are deleted; subfolders and their
                // contents stay.
                if (!file1.isDirectory()) {
                    if (file1.exists()) {
                        deleteNoUFiles(file1);
                        try {
                            //删除一个文件
                            file1.delete();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    }

}
