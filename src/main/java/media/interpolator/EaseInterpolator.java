// The media SDK's ease-in-out easing, written here from its callers: a cosine curve, slow at both ends.
package media.interpolator;

public class EaseInterpolator extends Interpolator2 {

    @Override
    public String getName() {
        return InterpolatorType.EASE.label();
    }

    @Override
    public float getInterpolation(float input) {
        return (float) (0.5 - Math.cos(input * Math.PI) / 2.0);
    }
}
