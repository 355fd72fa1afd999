/*
 * Walks the view tree depth first. For each shown GLSurfaceView that has a renderer, it reads the
 * private mRenderer field and calls the renderer directly: surface created and surface changed the
 * first time that view is met, then one onDrawFrame on every call. GL calls go to a proxy, so only
 * the renderer's own Java logic runs. Call draw once for each frame wanted.
 */
package com.valrobex.androidscanner.testing;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The host's GL thread: a GLSurfaceView gets no surface under the host, so its renderer never
 * runs. This plays the renderer's calls (surface created and sized once, then a frame) on the
 * caller's thread; GL calls themselves do nothing under the host.
 */
public final class GlFrames {
    /**
     * Views whose surface calls have already run. Weak keys let the views of a finished activity
     * be collected.
     */
    private static final Set<GLSurfaceView> created = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Every GL10 method on this proxy does nothing and returns null.
     */
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (p, m, a) -> null);
    private static final EGLConfig CONFIG = new EGLConfig() {
    };

    private GlFrames() {
    }

    /** One frame of every shown GL view under root. */
    public static void draw(View root) throws ReflectiveOperationException {
        // isShown is false for a view that is hidden or has a hidden ancestor, so such GL views
        // are skipped.
        if (root instanceof GLSurfaceView && root.isShown()) {
            Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
            field.setAccessible(true);
            GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) field.get(root);
            if (renderer != null) {
                // add returns true only the first time a view is seen, so the setup calls run once
                // for each view.
                if (created.add((GLSurfaceView) root)) {
                    renderer.onSurfaceCreated(GL, CONFIG);
                    // Passes the view's current laid-out size, which is 0 by 0 if no layout has
                    // run.
                    renderer.onSurfaceChanged(GL, root.getWidth(), root.getHeight());
                }
                renderer.onDrawFrame(GL);
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                draw(((ViewGroup) root).getChildAt(i));
            }
        }
    }
}
