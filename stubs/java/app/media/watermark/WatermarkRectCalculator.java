// Stand-in for the media SDK's player-side watermark placement (not served here): the same contract as the render-side one, which it extends.
package app.media.watermark;

public interface WatermarkRectCalculator extends media.sdk.core.lib.player.render.watermark.WatermarkRectCalculator {
}
