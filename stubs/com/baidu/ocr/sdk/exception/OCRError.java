/*
 * Stand-in for the Baidu OCR SDK's error: a code and a message.
 */
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    public static final int SERVICE_DATA_ERROR = 283505;
    public static final int IMAGE_ERROR = 283507;
    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
