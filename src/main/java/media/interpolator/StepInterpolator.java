// The media SDK's step easing, written here from its callers: holds the start value until the end is reached.
package media.interpolator;

public class StepInterpolator extends Interpolator2 {

    @Override
    public String getName() {
        return InterpolatorType.STEP.label();
    }

    @Override
    public float getInterpolation(float input) {
        return input >= 1.0f ? 1.0f : 0.0f;
    }
}
