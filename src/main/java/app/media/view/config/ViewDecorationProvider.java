package app.media.view.config;

import java.util.List;

import app.media.decoration.ViewDecoration;

/**
 * 视图装饰信息提供者接口。
 * <p>
 * 用于提供媒体视图的装饰列表、旋转参数和屏幕比例。
 * </p>
 */
public interface ViewDecorationProvider {
    
    /**
     * 获取视图装饰列表。
     * 
     * @return 视图装饰列表
     */
    List<ViewDecoration> getViewDecorationList();

    /**
     * 获取是否启用旋转功能。
     * 
     * @return true 表示启用旋转，false 表示禁用旋转
     */
    boolean isRotateEnabled();

    /**
     * 获取是否启用根据旋转调整屏幕比例功能。
     * 
     * @return true 表示启用，false 表示禁用
     */
    boolean isRotateScreenRatioEnabled();

    /**
     * 获取旋转角度。
     * 
     * @return 旋转角度
     */
    int getRotateDegree();

    /**
     * 获取屏幕比例。
     * 
     * @return 屏幕比例数组
     */
    int[] getScreenRatio();
}
