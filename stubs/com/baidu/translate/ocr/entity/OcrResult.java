/*
 * Stand-in for the Baidu picture-translation SDK (com.baidu.translate.ocr): a picture's result,
 * error 0 with its lines, or an error code and message (69004: no text in the picture).
 */
package com.baidu.translate.ocr.entity;

import java.util.ArrayList;
import java.util.List;

public class OcrResult {
    private final int error;
    private final String errorMsg;
    private final List<Object> contents = new ArrayList<>();

    public OcrResult(int error, String errorMsg) {
        this.error = error;
        this.errorMsg = errorMsg;
    }

    public int getError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<Object> getContents() {
        return contents;
    }
}
