package app.media.view.config;

import com.melsatra.insta360.basemedia.model.FileType;
import com.melsatra.insta360.basemedia.model.viewconstraint.Constraint;

/**
 * 视图约束提供者接口。
 * <p>
 * 用于提供媒体视图的约束配置，包括文件类型、约束条件、比例和旋转参数。
 * </p>
 */
public interface ViewConstraintProvider {
    
    /**
     * 获取文件类型。
     * 
     * @return 媒体文件的类型
     */
    FileType getFileType();

    /**
     * 获取视图约束条件。
     * 
     * @return 约束对象
     */
    Constraint getConstraint();

    /**
     * 获取约束比例。
     * 
     * @return 约束比例数组
     */
    int[] getConstraintRatio();

    /**
     * 获取是否启用旋转功能。
     * 
     * @return true 表示启用旋转，false 表示禁用旋转
     */
    boolean isRotateEnabled();

    /**
     * 获取旋转角度。
     * 
     * @return 旋转角度
     */
    int getRotateDegree();
}
