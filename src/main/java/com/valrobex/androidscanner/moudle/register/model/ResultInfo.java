/*
 * A message and a finish flag that the register and set-password models post for their screens to
 * toast and act on.
 */
package com.valrobex.androidscanner.moudle.register.model;

/**
 * The outcome of a register step: the message to show, and whether the screen is done.
 */
public class ResultInfo {
    public final boolean shouldFinish;
    public final String message;

    public ResultInfo(boolean shouldFinish, String message) {
        this.shouldFinish = shouldFinish;
        this.message = message;
    }
}
