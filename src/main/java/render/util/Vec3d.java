/*
 * Three doubles read little-endian from byte offsets 0, 8 and 16; the no-argument constructor
 * leaves all three at 0.
 */
package render.util;

public class Vec3d {
    public double x;

    public double y;

    public double z;

    public Vec3d() {
    }

    public Vec3d(byte[] bytes) {
        this.x = RenderModelUtil2.readDouble(bytes);
        this.y = RenderModelUtil2.readDoubleAt(bytes, 8);
        this.z = RenderModelUtil2.readDoubleAt(bytes, 16);
    }
}
