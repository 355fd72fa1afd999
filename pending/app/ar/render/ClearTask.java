/*
 * A Runnable that, when run, clears the view held by the given point cloud state controller.
 */
package app.ar.render;

public final class ClearTask implements Runnable {

    public final PointCloudStateController owner;

    public ClearTask(PointCloudStateController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.view.clear();
    }
}
