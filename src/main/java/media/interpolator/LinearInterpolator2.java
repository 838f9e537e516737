// The media SDK's linear easing, written here from its callers: progress unchanged.
package media.interpolator;

public class LinearInterpolator2 extends Interpolator2 {

    @Override
    public String getName() {
        return InterpolatorType.LINEAR.label();
    }

    @Override
    public float getInterpolation(float input) {
        return input;
    }
}
