package render.util;

/**
 * Same layout as Vec3d: three little-endian doubles at 0, 8 and 16, with any past the end reading
 * as 0.0.
 */
public class Vec3dAlt {

    public double x;
    public double y;
    public double z;

    public Vec3dAlt() {
    }

    /******** the constructor
     * intended to deserialize the contents of a byte array into an object of the Vec3dAlt class
     */
    public Vec3dAlt(byte[] bytes) {
        this.x = RenderModelUtil2.readDouble(bytes);
        this.y = RenderModelUtil2.readDoubleAt(bytes, 8);
        this.z = RenderModelUtil2.readDoubleAt(bytes, 16);
    }
}
