/*
 * Starts the app the way a launcher does: checks that the Application is MyApplication, builds the
 * launcher activity from the package's launch intent, and checks that tapping the tools tab moves
 * the selection away from home.
 */
package com.valrobex.androidscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.valrobex.androidscanner.common.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherFromManifestShowsMainTabs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof MyApplication);
        // The launch intent comes from the manifest, so the activity class is loaded by name
        // instead of being named here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View home = activity.findViewById(R.id.main_tab_home);
        View tools = activity.findViewById(R.id.main_tab_tools);
        assertTrue(home.isSelected());
        tools.performClick();
        assertTrue(tools.isSelected());
        assertEquals(false, home.isSelected());
    }
}
