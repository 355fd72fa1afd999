/*
 * A single click callback that carries the tapped item's position.
 */
package com.cx.tool.inter;

public interface OnItemListener {
    void onItemClick(int position);
}
