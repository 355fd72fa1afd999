/*
 * A Runnable that sets the renderer's activity to state 2, then switches it to state 1 when the
 * renderer has no virtual objects.
 */
package app.ar.render;

public final class RefreshTask implements Runnable {

    public final ArRenderer owner;

    public RefreshTask(ArRenderer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.updateState(2);
        if(owner.virtualObjects.size() == 0) {
            owner.activity.updateState(1);
        }
    }
}
