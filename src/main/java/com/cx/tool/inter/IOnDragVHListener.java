/*
 * DragItemHelperCallBack calls onItemSelected when a drag starts and onItemFinish when it ends,
 * passing true if the list was laying out.
 */
package com.cx.tool.inter;

/**
 * A view holder that shows when it is picked up and put down by a drag.
 */
public interface IOnDragVHListener {
    void onItemSelected();

    void onItemFinish(Boolean isDelayUpdate);
}
