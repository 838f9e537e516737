package app.media.view.config;

import com.melsatra.insta360.basemedia.model.viewconstraint.Constraint;

import app.codec.LutFilter;

/**
 * 滤镜渲染参数提供者接口
 * <p>
 * 提供渲染所需的参数配置，包括LUT滤镜、强度调节、约束条件等。
 * </p>
 */
public interface FilterRenderParams {
    
    /**
     * 获取LUT滤镜实例
     * 
     * @return LUT滤镜实例
     */
    LutFilter getLutFilter();
    
    /**
     * 获取对比度强度
     * 
     * @return 对比度强度值
     */
    float getContrastIntensity();
    
    /**
     * 获取锐度强度
     * 
     * @return 锐度强度值
     */
    float getSharpnessIntensity();
    
    /**
     * 获取适配模式
     * 
     * @return 适配模式值
     */
    int getFitMode();
    
    /**
     * 获取约束条件
     * 
     * @return 约束对象
     */
    Constraint getConstraint();
    
    /**
     * 获取用于播放的LRV视频URL数组
     * 
     * @return LRV视频URL数组
     */
    String[] getLrvUrlsForPlay();
}
