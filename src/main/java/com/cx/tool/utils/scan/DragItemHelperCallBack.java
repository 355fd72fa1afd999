/*
 * An ItemTouchHelper callback for reorderable lists. It allows dragging up, down, left and right,
 * and passes each accepted move to the adapter if the adapter implements IOnItemMoveListener. It
 * also tells holders that implement IOnDragVHListener when they are picked up and put down.
 */
package com.cx.tool.utils.scan;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cx.tool.inter.IOnDragVHListener;
import com.cx.tool.inter.IOnItemMoveListener;

/**
 * Long-press drag in every direction, no swipe. Items move only among items of their own kind, so
 * a grid's extra tiles stay where they are.
 */
public class DragItemHelperCallBack extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // The swipe flags are 0, so the helper never starts a swipe and onSwiped has nothing to
        // do.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Holders of different view types never swap, so a tile with a type of its own cannot be
        // displaced by a drag.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        if (recyclerView.getAdapter() instanceof IOnItemMoveListener) {
            ((IOnItemMoveListener) recyclerView.getAdapter())
                    .onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        // Returns true even when the adapter does not implement IOnItemMoveListener and so ignores
        // the move.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // When a drag ends, this is called with a null holder and the idle state, which the
        // instanceof check skips.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof IOnDragVHListener) {
            ((IOnDragVHListener) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // super runs first so the helper resets the view's drag state before the holder updates
        // itself.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof IOnDragVHListener) {
            // While the list is still laying out, the labels are refreshed a moment later.
            ((IOnDragVHListener) viewHolder).onItemFinish(recyclerView.isComputingLayout());
        }
    }
}
