// The media SDK's speed section, written here from its callers: a source-time range played at a speed, ordered by start time.
package media.track;

public class SpeedSection implements Comparable<SpeedSection> {

    /** Source times in ms. */
    public double startTime;
    public double endTime;
    /** Playback speed (2 = twice as fast). */
    public double speed = 1.0;
    public boolean motionBlur;

    @Override
    public int compareTo(SpeedSection other) {
        int byStart = Double.compare(startTime, other.startTime);
        return byStart != 0 ? byStart : Double.compare(endTime, other.endTime);
    }
}
