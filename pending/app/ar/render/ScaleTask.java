/*
 * A Runnable that keeps the scale given at construction and, when run, passes it to the renderer's
 * activity.
 */
package app.ar.render;

public final class ScaleTask implements Runnable {

    public final ArRenderer owner;
    public final double scale;

    public ScaleTask(ArRenderer owner, double scale) {
        this.owner = owner;
        this.scale = scale;
    }

    @Override
    public final void run() {
        owner.activity.applyScale(scale);
    }
}
