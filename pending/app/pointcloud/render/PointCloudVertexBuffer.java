/*
 * Turns four corner points into a closed outline of line segments and uploads it to the array
 * buffer. updateVertices fills a reused float array, records the byte size in dataSize, and then
 * calls ensureCapacity and glBufferSubData while the buffer is bound.
 */
package app.pointcloud.render;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import app.ar.core.render.GlUtils;

public class PointCloudVertexBuffer extends VertexBufferBase {
    public static final String TAG;
    public final float[] vertexData = new float[7200];

    @Override
    public int getVertexCount() {
        return 1800;
    }

    @Override
    public void updateVertices(float[] vertices) {
        // Turn the four corner points into line segments, each from one corner to the next.
        int srcIndex = 0;
        int dstIndex = 0;
        // Each pass copies corner i and then corner i+1, and % 12 pairs the last corner with the
        // first. Four passes write 24 floats.
        while (srcIndex < 12) {
            System.arraycopy(vertices, srcIndex, this.vertexData, dstIndex, 3);
            int nextDstIndex = dstIndex + 3;
            int nextSrcIndex = srcIndex + 3;
            System.arraycopy(vertices, nextSrcIndex % 12, this.vertexData, nextDstIndex, 3);
            srcIndex = nextSrcIndex;
            dstIndex = nextDstIndex + 3;
        }
        // Each float takes 4 bytes, so 24 floats give 96 bytes.
        this.dataSize = 4 * dstIndex;
        GlUtils.checkGlError(TAG, "before update");
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.bufferId);
        this.ensureCapacity();
        FloatBuffer wrap = FloatBuffer.wrap(this.vertexData);
        GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, 0, this.dataSize, wrap);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GlUtils.checkGlError(TAG, "after update");
    }

    static {
        TAG = "PointCloudVertexBuffer";
    }

}
