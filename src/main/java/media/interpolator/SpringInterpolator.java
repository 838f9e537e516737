// The media SDK's spring easing, written here from its callers: an underdamped spring that overshoots and settles at 1.
package media.interpolator;

public class SpringInterpolator extends Interpolator2 {

    private static final double DAMPING = 6.0;
    private static final double FREQUENCY = 3.5 * Math.PI;

    @Override
    public String getName() {
        return InterpolatorType.SPRING.label();
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        return (float) (1.0 - Math.exp(-DAMPING * input) * Math.cos(FREQUENCY * input));
    }
}
