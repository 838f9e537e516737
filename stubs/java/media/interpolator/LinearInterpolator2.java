// Stand-in for the media SDK's linear easing (not served here): progress unchanged.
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
