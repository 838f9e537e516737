// The media SDK's named easing curve, written here from its callers: maps progress 0..1 to eased progress; equal when of the same kind.
package media.interpolator;

import android.view.animation.Interpolator;

public abstract class Interpolator2 implements Interpolator {

    /** The name InterpolatorType.fromName maps back to this kind. */
    public abstract String getName();

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return getName().hashCode();
    }
}
