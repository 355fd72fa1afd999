/*
 * When invoked, builds a CameraStartRunnable for the given activity and hands it to the shared
 * TaskRunner instance, then returns null.
 */
package activity;

import com.valrobex.base.activity.Camera2Activity;

import app.core.base.util.TaskRunner;
import kotlin.jvm.functions.Function0;

public final class CameraStartFunction implements Function0 {
    public final Camera2Activity activity;

    public CameraStartFunction(Camera2Activity camera2Activity) {
        this.activity = camera2Activity;
    }

    @Override
    public final Object invoke() {
        CameraStartRunnable runnable = new CameraStartRunnable(activity);
        TaskRunner.INSTANCE.run(runnable);
        return null;
    }
}
