/*
 * Stand-in for Huawei AR Engine (com.huawei.hiar; not served), see ARSession.java.
 */
package com.huawei.hiar.exceptions;

public class ARUnavailableClientSdkTooOldException extends RuntimeException {
    public ARUnavailableClientSdkTooOldException(String message) {
        super(message);
    }
}
