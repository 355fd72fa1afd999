/*
 * Stand-in for Huawei AR Engine (com.huawei.hiar; not served), see ARSession.java.
 */
package com.huawei.hiar.exceptions;

public class ARCameraNotAvailableException extends RuntimeException {
    public ARCameraNotAvailableException(String message) {
        super(message);
    }
}
