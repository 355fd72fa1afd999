/*
 * Stand-in for Huawei AR Engine (com.huawei.hiar; not served), see ARSession.java.
 */
package com.huawei.hiar.exceptions;

public class ARUnavailableServiceNotInstalledException extends RuntimeException {
    public ARUnavailableServiceNotInstalledException(String message) {
        super(message);
    }
}
