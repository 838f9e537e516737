/*
 * Holds four ints read little-endian from byte offsets 0, 4, 8 and 12; any slot past the array's
 * end reads as 0.
 */
package render.util;

public class IntQuad {
    public int first;

    public int second;

    public int third;

    public int fourth;

    public IntQuad(byte[] bytes) {
        this.first = RenderModelUtil2.readInt(bytes);
        this.second = RenderModelUtil2.readIntAt(bytes, 4);
        this.third = RenderModelUtil2.readIntAt(bytes, 8);
        this.fourth = RenderModelUtil2.readIntAt(bytes, 12);
    }
}
