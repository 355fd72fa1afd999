/*
 * Tests PermissionUtils.askPermission under Robolectric. setUp starts MainActivity and asks for
 * CAMERA with an explanation and two counting callbacks, then lets the main looper run so the
 * popup and the permission request exist. answer() plays the system's part for the recorded
 * request. The tests check two outcomes: a grant runs only the grant callback and closes the
 * popup, and a denial runs only the denied callback, shows a toast and leaves no popup showing.
 */
package app.util.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.example.module_base.utils.permission.PermissionUtils;
import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.moudle.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {
    private MainActivity activity;
    /**
     * Counts how often each callback ran. JUnit makes a fresh instance per test, so both counters
     * start at zero in each test.
     */
    private final int[] granted = {0};
    private final int[] denied = {0};

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The callbacks return Unit.INSTANCE because Kotlin function types that return Unit need
        // it from Java lambdas.
        PermissionUtils.INSTANCE.askPermission(activity, "需要相机权限", Collections.singletonList(Manifest.permission.CAMERA),
                () -> {
                    granted[0]++;
                    return Unit.INSTANCE;
                }, () -> {
                    denied[0]++;
                    return Unit.INSTANCE;
                });
        // Runs the work posted to the main thread, so the popup is showing and the request is
        // recorded before any test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void answer(int result) {
        // Robolectric records the request instead of showing the system dialog. Its request code
        // must be passed back for the result to reach the right handler.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // A grant is also applied to the shadow application, so a later permission check
            // agrees with the result being delivered.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        // Delivers the answer the way the system would, then idles the looper so the callbacks and
        // any dismissal have run before the asserts.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void popupExplainsThenGrantRunsTheAction() {
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // The popup must show exactly the explanation text that setUp passed to askPermission.
        assertEquals("需要相机权限", ((TextView) popup.findViewById(R.id.permission_message)).getText().toString());
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(1, granted[0]);
        assertEquals(0, denied[0]);
        assertFalse(popup.isShowing());
    }

    @Test
    public void denialToastsAndRunsTheDeniedAction() {
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals(0, granted[0]);
        assertEquals(1, denied[0]);
        // A denial must also show this toast text.
        assertEquals("缺少权限,请手动开启该权限", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
