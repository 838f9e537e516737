package media.track;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个序列
 */
public class Sequence {
    /**
     * 开始时间
     */
    public double startTime;
    /**
     * 结束时间
     */
    public double endTime;
    /**
     * 已分配段
     */
    public List<Segment> segments = null;
    /**
     * 段挂起
     */
    public List<Segment> pendingSegments = new ArrayList<>();

}
