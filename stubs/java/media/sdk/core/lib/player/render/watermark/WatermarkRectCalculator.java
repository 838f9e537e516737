// Stand-in for the media SDK's watermark placement (not served here): where a watermark goes on a frame.
package media.sdk.core.lib.player.render.watermark;

public interface WatermarkRectCalculator {

    /** {width, height, marginRight, marginBottom} of the watermark on a frame of the given size, for an asset of the given size. */
    float[] calculate(int frameWidth, int frameHeight, int assetWidth, int assetHeight);
}
