/*
 * Creates the GL objects for drawing a point cloud: one array buffer and a linked shader program.
 * It stores their ids and the program's attribute and uniform locations in public fields.
 * createResources calls GLES20 throughout, so it needs a current GL context. Errors are checked
 * after each stage.
 */
package app.pointcloud.render;

import android.opengl.GLES20;

import com.huawei.hiar.ARPointCloud;

import app.ar.core.render.GlUtils;
import app.ar.core.render.PointCloudShaders;

public class PointCloudRenderer {
    public static final String TAG = ARPointCloud.class.getSimpleName();
    public int bufferId;
    public int colorLocation;
    public int mvpLocation;
    public int pointCloudVerticesCount = 0;
    public int programId;
    public int bufferSize;
    public int pointSizeLocation;
    public int positionLocation;
    public ARPointCloud pointCloud = null;

    public void createResources() {
        GlUtils.checkGlError(TAG, "before create");

        int[] buffers = new int[1];
        GLES20.glGenBuffers(1, buffers, 0);
        this.bufferId = buffers[0];
        // The buffer has to be bound so that glBufferData acts on it; unbinding afterwards leaves
        // no array buffer bound.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.bufferId);
        this.bufferSize = 16000;
        // Reserves 16000 bytes with no initial contents, and the dynamic-draw hint allows for
        // frequent rewrites.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, this.bufferSize, null, GLES20.GL_DYNAMIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        GlUtils.checkGlError(TAG, "buffer alloc");

        this.programId = GlUtils.createProgram(PointCloudShaders.VERTEX_SHADER, PointCloudShaders.FRAGMENT_SHADER);
        GLES20.glUseProgram(this.programId);

        GlUtils.checkGlError(TAG, "program");

        // These lookups return -1 for any name that is not an active variable in the linked
        // program.
        this.positionLocation = GLES20.glGetAttribLocation(this.programId, "a_Position");
        this.colorLocation = GLES20.glGetUniformLocation(this.programId, "u_Color");
        this.mvpLocation = GLES20.glGetUniformLocation(this.programId, "u_ModelViewProjection");
        this.pointSizeLocation = GLES20.glGetUniformLocation(this.programId, "u_PointSize");

        GlUtils.checkGlError(TAG, "program params");
    }
}
