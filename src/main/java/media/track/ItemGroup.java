package media.track;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨道元素组
 */
public class ItemGroup {

    /**
     * 分组开始时间
     */
    public double startTime;
    /**
     * 分组结束时间
     */
    public double endTime;

    /**
     * 分组内部的元素
     */
    public List<Item> items = new ArrayList<>();

    /**
     * 轨道元素
     */
    public static class Item {

        /**
         * 持续时间
         */
        public double duration;
    }

    /**
     * 空元素
     */
    public static class EmptyItem {
    }
}
