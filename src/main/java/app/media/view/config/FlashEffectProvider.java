package app.media.view.config;

import java.util.List;

import media.track.ItemGroup;
import media.track.Resettable;

/**
 * 闪烁效果提供者接口。
 * <p>
 * 用于设置闪烁数据列表和获取闪烁效果。
 * </p>
 */
public interface FlashEffectProvider {
    
    /**
     * 设置闪烁数据列表。
     * 
     * @param flashDataList 闪烁数据列表
     */
    void setFlashDataList(List<ItemGroup> flashDataList);
    
    /**
     * 获取闪烁效果。
     * 
     * @return 闪烁效果
     */
    Resettable getFlashEffect();
    
    /**
     * 获取闪烁数据列表。
     * 
     * @return 闪烁数据列表
     */
    List<ItemGroup> getFlashDataList();
}
