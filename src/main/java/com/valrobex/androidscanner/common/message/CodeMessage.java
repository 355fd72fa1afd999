/*
 * Immutable: the code is fixed at construction and is null if null was passed in.
 */
package com.valrobex.androidscanner.common.message;

/**
 * A bus message carrying an SMS verification code.
 */
public class CodeMessage {
    private final String code;

    public CodeMessage(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
