/*
 * Stand-in for a GL renderer of the AR measuring view (a renderer is not rebuilt here): it takes
 * what the measuring code hands it and draws nothing.
 */
package com.ixravo.module_ruler.manager;

import android.opengl.GLES20;

import com.huawei.hiar.ARFrame;

/** The camera picture behind the scene. */
public class TextureDisplay {
    private int externalTextureId;

    /**
     * glGenTextures needs a current GL context, so call this on the GL thread; it reserves one
     * texture name.
     */
    public void init() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        externalTextureId = textures[0];
    }

    /**
     * 0 until init runs, a value glGenTextures never hands out.
     */
    public int getExternalTextureId() {
        return externalTextureId;
    }

    public void onSurfaceChanged(int width, int height) {
    }

    public void onDrawFrame(ARFrame frame) {
    }
}
