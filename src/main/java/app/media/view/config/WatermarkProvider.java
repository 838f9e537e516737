package app.media.view.config;

import app.media.watermark.WatermarkRectCalculator;

/**
 * 水印配置提供者接口。
 * <p>
 * 用于提供水印功能的配置信息，包括资源路径和计算器。
 * </p>
 */
public interface WatermarkProvider {
    
    /**
     * 获取水印资源的路径。
     * 
     * @return 水印资源路径
     */
    String getWatermarkResourcesPath();

    /**
     * 获取水印矩形计算器。
     * 
     * @return 水印矩形计算器
     */
    WatermarkRectCalculator getWatermarkRectCalculator();

    /**
     * 获取水印是否可用。
     * 
     * @return true 表示水印可用，false 表示水印不可用
     */
    boolean isWatermarkEnabled();
}
