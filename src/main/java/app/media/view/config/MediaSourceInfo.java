package app.media.view.config;

import java.util.List;

import media.track.SpeedSection;

/**
 * 媒体源信息提供者接口。
 * <p>
 * 用于提供媒体资源的基本信息，包括 URL 列表、时间信息、尺寸和编码参数。
 * </p>
 */
public interface MediaSourceInfo {
    
    /**
     * 获取媒体类型。
     * 
     * @return true 表示视频
     */
    boolean isVideo();
    
    /**
     * 获取用于播放的媒体 URL 数组。
     * 
     * @return 媒体 URL 数组
     */
    String[] getUrlsForPlay();

    /**
     * 获取时长（毫秒）。
     * 
     * @return 时长（毫秒）
     */
    double getDurationInMs();
    
    /**
     * 获取帧率（FPS）。
     * 
     * @return 帧率
     */
    double getFps();
    
    /**
     * 获取倍速值。
     * 
     * @return 倍速值
     */
    double getSpeedFactor();
    
    /**
     * 获取媒体宽度。
     * 
     * @return 媒体宽度
     */
    int getWidth();
    
    /**
     * 获取媒体高度。
     * 
     * @return 媒体高度
     */
    int getHeight();
    
    /**
     * 获取是否为 MJPEG 编码。
     * 
     * @return true 表示 MJPEG 编码，false 表示其他编码
     */
    boolean isMJpeg();

    /**
     * 获取缓存视频代理文件的根路径。
     * 
     * @return 缓存视频代理文件的根路径
     */
    String getCacheVideoProxyRootPath();

    /**
     * 获取变速区间列表。
     * 
     * @return 变速区间列表
     */
    List<SpeedSection> getSpeedSectionList();
    
    /**
     * 获取裁剪开始时间。
     * 
     * @return 裁剪开始时间
     */
    double getTrimStart();
    
    /**
     * 获取裁剪结束时间。
     * 
     * @return 裁剪结束时间
     */
    double getTrimEnd();
}
