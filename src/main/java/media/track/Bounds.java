/*
 * Holds an element's origin, scale and size as plain public fields, with no behavior.
 */
package media.track;

/**
 * 元素边界
 */
public class Bounds {
    public double originX;
    public double originY;
    public float scaleX;
    public float scaleY;
    public float width;
    public float height;
}
