/*
 * Stand-in for RxKit's RxFileTool: makes a folder where none is.
 */
package com.tamsiree.rxkit;

import java.io.File;

public class RxFileTool {
    public static boolean createOrExistsDir(String dirPath) {
        // A null path throws here, whereas RxKit returns false.
        File file = new File(dirPath);
        return file.exists() ? file.isDirectory() : file.mkdirs();
    }
}
