/*
 * Immutable: the position is fixed at construction and is not checked, so it can be any int, even
 * one outside the plan list.
 */
package com.valrobex.androidscanner.common.message;

/**
 * Posted when a VIP plan is chosen: the plan's position in the list.
 */
public class VipMessage {
    private final int pos;

    public VipMessage(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }
}
