// The media SDK's cubic-Bezier easing, written here from its callers: the curve from (0,0) to (1,1) with control points (0.25,0.1) and (0.25,1).
package media.interpolator;

public class BezierInterpolator extends Interpolator2 {

    private static final float X1 = 0.25f, Y1 = 0.1f, X2 = 0.25f, Y2 = 1.0f;

    @Override
    public String getName() {
        return InterpolatorType.BEZIER.label();
    }

    @Override
    public float getInterpolation(float input) {
        if (input <= 0) {
            return 0;
        }
        if (input >= 1) {
            return 1;
        }
        // Solve x(t) = input by bisection (x is monotonic for these control points), then return y(t).
        float lo = 0, hi = 1, t = input;
        for (int i = 0; i < 30; i++) {
            t = (lo + hi) / 2;
            if (bezier(t, X1, X2) < input) {
                lo = t;
            } else {
                hi = t;
            }
        }
        return bezier(t, Y1, Y2);
    }

    private static float bezier(float t, float p1, float p2) {
        float u = 1 - t;
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }
}
