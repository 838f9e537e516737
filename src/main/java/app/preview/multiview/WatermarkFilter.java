/*
 * Builds the watermark filter entry for clip rendering. createFilterInfo returns a filter only
 * when the watermark is wanted, enabled, and its resource file exists. It loads the image asset
 * and places it with calculateWatermarkRect, which asks the provider's rect calculator for the
 * size and margins. watermarkConfig must be non-null.
 */
package app.preview.multiview;

import media.sdk.core.lib.player.render.watermark.WatermarkRectCalculator;
import app.media.view.config.WatermarkProvider;

import android.text.TextUtils;

import com.melsatra.arvbmg.previewer.ClipRenderInfo;
import com.melsatra.graphicpath.render.source.ImageAsset;
import com.melsatra.insta360.basemedia.log.MediaLogger;

import java.util.HashMap;

/**
 * 根据数据源产出水印的相关信息
 */
public class WatermarkFilter {
    public static final MediaLogger LOGGER = MediaLogger.getLogger(WatermarkFilter.class);

    public WatermarkProvider watermarkConfig;

    public WatermarkFilter(WatermarkProvider config) {
        watermarkConfig = config;
    }

    /**
     * Both the caller's flag and the provider's setting must be true.
     */
    public boolean isWatermarkVisible(boolean useWatermark) {
        return useWatermark && watermarkConfig.isWatermarkEnabled();
    }

    /**
     * Returns null when the watermark is off, the path is empty or the file is missing. The rect
     * is computed with isSubViewWatermark false, so its y is the bottom margin.
     */
    public ClipRenderInfo.FilterInfo createFilterInfo(int targetWidth, int targetHeight, boolean checkUseWatermark) {
        if (isWatermarkVisible(checkUseWatermark)) {
            String resourcesPath = watermarkConfig.getWatermarkResourcesPath();
            if (!TextUtils.isEmpty(resourcesPath) && new java.io.File(resourcesPath).exists()) {
                ClipRenderInfo.FilterInfo info = new ClipRenderInfo.FilterInfo();

                info.setFilterName("watermark_filter");
                HashMap<String, Object> params = new HashMap<>();

                ImageAsset asset = new ImageAsset(resourcesPath);
                asset.parse(256);
                params.put("watermark_imageasset", asset);

                params.put("watermark_rect", calculateWatermarkRect(
                        targetWidth, targetHeight, asset.getWidth(), asset.getHeight(), false
                ));

                info.setFilterParams(params);
                return info;
            }
        }
        return null;
    }

    public float[] calculateWatermarkRect(int width, int height, int assetWidth, int assetHeight, boolean isSubViewWatermark) {
        WatermarkRectCalculator watermarkRectCalculator = watermarkConfig.getWatermarkRectCalculator();
        // A default width of 200, height of 100 and zero margins, kept when the provider has no
        // calculator.
        float[] watermarkRect = {200, 100, 0, 0};
        int watermarkViewWidth;
        int watermarkViewHeight;
        int marginRight;
        int marginBottom;

        if (watermarkRectCalculator != null) {
            watermarkRect = watermarkRectCalculator.calculate(width, height, assetWidth, assetHeight);
        } else {
            LOGGER.e("watermarkRectCalculator is null!");
        }

        // 选择最接近的整数
        watermarkViewWidth = Math.round(watermarkRect[0] / 2.0F * 2.0F);
        watermarkViewHeight = Math.round(watermarkRect[1] / 2.0F * 2.0F);
        marginRight = Math.round(watermarkRect[2] / 2.0F * 2.0F);
        marginBottom = Math.round(watermarkRect[3] / 2.0F * 2.0F);

        // Returns x, y, width and height. x sits against the right margin: a width of 1920, a view
        // width of 200 and a margin of 20 give 1700. For a sub-view, y is the height minus the
        // view height and bottom margin; otherwise y is the bottom margin itself.
        return new float[]{
                width - watermarkViewWidth - marginRight,
                isSubViewWatermark ? (height - watermarkViewHeight - marginBottom) : marginBottom,
                watermarkViewWidth,
                watermarkViewHeight
        };
    }

}
