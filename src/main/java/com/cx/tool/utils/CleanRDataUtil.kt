/*
 * Walks the Android/data folder of primary external storage through the external storage documents
 * provider, using DocumentsContract tree URIs and ContentResolver queries instead of file paths.
 * getDirFile lists the directories under that folder and keeps those whose URI path contains the
 * given string. It then descends by display name through two fixed subdirectory names and
 * recursively collects every file below the second, logging each one. Every URI is built from
 * document ids the provider returns, so each lookup stays inside the same tree.
 */
package com.cx.tool.utils

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.provider.DocumentsContract
import com.valrobex.base.util.LogUtils
import java.io.File

class CleanRDataUtil {
    companion object{
        // Android/data 目录的 Tree Uri
        private const val ANDROID_DATA_DOCUMENT_ID = "primary:Android/data"
        /**
         * This is the authority of the platform's external storage documents provider; together
         * with the document id above, it names the Android/data folder on primary storage.
         */
        private const val EXTERNAL_STORAGE_PROVIDER_AUTHORITY = "com.android.externalstorage.documents"
        /**
         * Every later URI is derived from this tree URI, so all of them address documents inside
         * the same tree.
         */
        private val androidDataTreeUri: Uri = DocumentsContract.buildTreeDocumentUri(
            EXTERNAL_STORAGE_PROVIDER_AUTHORITY,
            ANDROID_DATA_DOCUMENT_ID
        )

        /**
         * Querying this URI lists the direct children of Android/data; it is built once, when the
         * companion object is initialized.
         */
        private val androidChildDataTreeUri: Uri = DocumentsContract.buildChildDocumentsUriUsingTree(
            androidDataTreeUri, ANDROID_DATA_DOCUMENT_ID
        )


        /**
         * Returns the directory children of Android/data keyed by display name, each mapped to a
         * URI that lists that directory's own children. Non-directory entries are skipped, a null
         * cursor yields an empty map, and a repeated name overwrites the earlier entry.
         */
        private fun getAndroidDataUri(contentResolver: ContentResolver):MutableMap<String,Uri>{
            val uriString = mutableMapOf<String,Uri>()
            val cursor = contentResolver.query(
                androidChildDataTreeUri,
                arrayOf(
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                    DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                    DocumentsContract.Document.COLUMN_MIME_TYPE,
                ),
                null,
                null,
                null
            )
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    val name =
                        cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME))
                    val id =
                        cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DOCUMENT_ID))
                    val mimeType =
                        cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_MIME_TYPE))
                    if (mimeType == DocumentsContract.Document.MIME_TYPE_DIR) {
                        // The tree id is taken from the URI passed in, so passing the
                        // child-listing URI still yields a URI in the same tree.
                        val uri: Uri = DocumentsContract.buildChildDocumentsUriUsingTree(
                            androidChildDataTreeUri,
                            id
                        )
                        uriString.put(name,uri)
                    }
                }
            }
            cursor?.close()

            return uriString
        }

        /**
         * Returns the child-listing URI of the first entry under androidChild whose display name
         * equals dir exactly (case-sensitive). It returns null when nothing matches or the query
         * gives no cursor. The MIME type is not checked, so a plain file with that name also
         * matches.
         */
        private fun getAndroidDataCacheUri(contentResolver: ContentResolver,androidChild:Uri,dir: String):Uri?{
            val cursor = contentResolver.query(
                androidChild,
                arrayOf(
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                    DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                    DocumentsContract.Document.COLUMN_MIME_TYPE,
                ),
                null,
                null,
                null
            )
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    val name =
                        cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME))
                    if (name == dir){
                        LogUtils.showLog("name------------：$name")
                        val uri = DocumentsContract.buildChildDocumentsUriUsingTree(androidChild,
                            cursor.getString(
                                cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DOCUMENT_ID)
                            )
                        )
                        // The cursor is closed here too because the early return skips the close
                        // after the loop.
                        cursor.close()
                        return uri
                    }
                }
            }
            cursor?.close()
            return null
        }

        /**
         * Flattens a directory recursively: subdirectories are descended into and only
         * non-directory entries are returned. Each entry carries the URI of the listing it was
         * found in, not a URI of its own. A null cursor yields an empty list for that level only.
         */
        private fun scanFile(contentResolver: ContentResolver,androidChild:Uri): List<DocumentData> {
            val cursor: Cursor = contentResolver.query(
                androidChild,
                arrayOf(
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                    DocumentsContract.Document.COLUMN_MIME_TYPE,
                    DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                    DocumentsContract.Document.COLUMN_SIZE,
                    DocumentsContract.Document.COLUMN_LAST_MODIFIED,
                ),
                null,
                null,
                null
            ) ?: return listOf()
            val fileList = ArrayList<DocumentData>()
            while (cursor.moveToNext()) {
                val name =
                    cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME))
                val mime =
                    cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_MIME_TYPE))
                val id =
                    cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DOCUMENT_ID))
                val size: Long =
                    cursor.getLong(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_SIZE))
                val date: Long =
                    cursor.getLong(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_LAST_MODIFIED))
                if (mime == DocumentsContract.Document.MIME_TYPE_DIR) {
                    val uri: Uri = DocumentsContract.buildChildDocumentsUriUsingTree(
                        androidChild,
                        id
                    )
                    // The walk is depth-first, so a subdirectory's files are inserted where the
                    // directory appeared in the listing order.
                    fileList.addAll(scanFile(contentResolver,uri))
                } else {
                    fileList.add(
                        DocumentData(
                            id,
                            size,
                            name,
                            androidChild,
                            date,
                            mime
                        )
                    )
                }
            }
            cursor.close()
            return fileList
        }

        @Suppress("SuspicousIndentation")
        fun getDirFile(path: String,contentResolver: ContentResolver){
            val uri = getAndroidDataUri(contentResolver)
            LogUtils.showLog("原文件名-----:$path")
            uri.forEach {
                val key = it.key
                val value = it.value
               val urlPath = value.path
                if (urlPath != null && urlPath.contains(path)){
                    LogUtils.showLog("找到文件路径----->>>>:$urlPath")
                    LogUtils.showLog("文件名-----:$key")
                    // 找到 Tencent
                    val tencent = getAndroidDataCacheUri(contentResolver,value,"Tencent") ?: return@forEach
                    tencent?.let {
                        LogUtils.showLog("找到目录-----:${tencent.path}")
                        File(tencent.path!!)
                    }

                    // This is the second step of the descent, searched inside the listing of the
                    // directory found above.
                    val qqFile = getAndroidDataCacheUri(contentResolver,tencent,"QQfile_recv") ?: return@forEach
                    qqFile?.let { LogUtils.showLog("找到目录2-----:${qqFile.path}") }

                    // The results are only logged; getDirFile returns Unit, so callers receive no
                    // list.
                    val scanResult = scanFile(contentResolver,qqFile)
                    scanResult.forEach {
                        LogUtils.showLog("结果-----:$it")
                    }



                }
            }
        }

    }

    /**
     * Describes one file found by scanFile. uri is the parent directory's child-listing URI, and
     * id is the document id that addresses the file itself within the tree.
     */
    class DocumentData(
        var id: String,
        var size: Long,
        var name: String,
        var uri: Uri,
        var date: Long,
        var type: String
    ) {
        /**
         * The string leaves out size and date.
         */
        override fun toString(): String {
            return "id = $id \tname = $name \t uri = $uri \t type = $type"
        }
    }

}
