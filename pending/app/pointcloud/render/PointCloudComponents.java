/*
 * Groups a shader, a colour, a vertex buffer and a drawer, each created with its field. initAll
 * initializes the first three in that order and leaves the drawer alone.
 */
package app.pointcloud.render;

public class PointCloudComponents {
    public PointCloudShader shader = new PointCloudShader();
    public PointCloudColor color = new PointCloudColor();
    public PointCloudVertexBuffer vertexBuffer = new PointCloudVertexBuffer();
    public Route drawer = new Route();

    public void initAll() {
        this.shader.init();
        this.color.init();
        this.vertexBuffer.init();
    }
}
