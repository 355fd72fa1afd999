/*
 * The path fields are rewritten under NewBaseApplication.getDiscernPath, so reset must run after
 * the test's application exists and before code that builds paths or FileProvider uris. For
 * example, with a root of "/r", fileSavePath becomes "/r/scanner_file".
 */
package com.valrobex.androidscanner.testing;

import androidx.core.content.FileProvider;

import com.valrobex.base.NewBaseApplication;
import com.valrobex.base.manage.DocumentManage;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.HashMap;

import sun.misc.Unsafe;

/**
 * Every test has its own app folders, but the tests share one class loader: the folders the app
 * keeps in statics (DocumentManage) and FileProvider's cached roots still name an earlier test's
 * folders. This points them at the running test's.
 */
public final class FreshStorage {
    private FreshStorage() {
    }

    public static void reset() {
        // With the cache empty, FileProvider builds its roots again from the current folders the
        // next time it is used.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        String root = NewBaseApplication.getDiscernPath();
        setFinal("fileSavePath", root + "/scanner_file");
        setFinal("imageSavePath", root + "/discern_image");
        setFinal("papersPhotoSavePath", root + "/papers_photo");
    }

    /** The fields are final, which reflection refuses to set; Unsafe writes them. */
    private static void setFinal(String name, String value) {
        try {
            // getField finds only public fields; a missing name surfaces as an
            // IllegalStateException.
            Field field = DocumentManage.class.getField(name);
            Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Unsafe unsafe = (Unsafe) theUnsafe.get(null);
            // staticFieldBase and staticFieldOffset locate the static's own storage, so the value
            // is written there directly and the final modifier is not checked.
            unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
