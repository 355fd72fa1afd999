/*
 * A Runnable that calls reload on the renderer's activity each time it runs.
 */
package app.ar.render;

public final class ReloadTask implements Runnable {

    public final ArRenderer owner;

    public ReloadTask(ArRenderer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.reload();
    }
}
