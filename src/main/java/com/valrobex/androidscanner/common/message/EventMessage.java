/*
 * Immutable: the code and the flag are fixed at construction. The flag is read through isMessage,
 * and its meaning depends on the code it travels with.
 */
package com.valrobex.androidscanner.common.message;

/**
 * A bus message with a code and a flag; the flag true asks its receiver to act (close the login,
 * show the VIP prompt).
 */
public class EventMessage {
    private final int code;
    private final boolean message;

    public EventMessage(int code, boolean message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public boolean isMessage() {
        return message;
    }
}
