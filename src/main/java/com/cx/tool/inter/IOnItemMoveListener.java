/*
 * DragItemHelperCallBack calls onItemMove with adapter positions each time a dragged item passes
 * another.
 */
package com.cx.tool.inter;

/**
 * An adapter whose items can be dragged to another place.
 */
public interface IOnItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
