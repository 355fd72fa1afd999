/*
 * Wraps one scan result as a DocumentFile, so plain files and files reached through a tree grant
 * are handled the same way.
 */
package com.valrobex.base.bean

import android.net.Uri
import androidx.documentfile.provider.DocumentFile

/**
 * A file found by a directory scan, as a DocumentFile (a plain file, or one under the Android/data
 * tree granted through the Storage Access Framework).
 */
class ScanFileBean(val file: DocumentFile) {
    companion object {
        /** The Storage Access Framework tree of primary storage's Android/data directory. */
        val androidDataTreeUri: Uri =
            Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata")
    }
}
