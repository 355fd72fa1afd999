/*
 * Stand-in for crossoverone's statuslib (not served): colours the status bar, with dark icons
 * on a light colour.
 */
package crossoverone.statuslib;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class StatusUtil {
    public static void setUseStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(Color.luminance(color) > 0.5f ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
