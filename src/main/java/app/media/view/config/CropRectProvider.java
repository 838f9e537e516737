package app.media.view.config;

import java.util.List;

import media.track.Bounds;

/**
 * 裁剪矩形提供者接口。
 */
public interface CropRectProvider {
    
    /**
     * 获取裁剪区域矩形列表。
     * 
     * @return 裁剪区域矩形列表
     */
    List<Bounds> getCropViewRectList();
}
