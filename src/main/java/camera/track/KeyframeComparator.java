/*
 * Orders keyframes by ascending time; SmoothTrack sorts its list with it after every add, and its
 * pointAt relies on that order for start and end.
 */
package camera.track;

import java.util.Comparator;

public class KeyframeComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        MultiViewResult k1 = (MultiViewResult) o1;
        MultiViewResult k2 = (MultiViewResult) o2;
        return Double.compare(k1.getTime(), k2.getTime());
    }

    public KeyframeComparator(SmoothTrack track) {
    }
}
