// Stand-in for the media SDK's preview view configuration (not served here): screen and constraint ratios of a view, copyable.
package media.sdk.core.lib.player.render.preview.source;

public class ViewConfig implements Cloneable {

    private int[] screenRatio;
    private int[] constraintRatio;

    public void setScreenRatio(int[] screenRatio) {
        this.screenRatio = screenRatio == null ? null : screenRatio.clone();
    }

    public void setConstraintRatio(int[] constraintRatio) {
        this.constraintRatio = constraintRatio == null ? null : constraintRatio.clone();
    }

    /** An independent copy: changing one side's ratios leaves the other unchanged. */
    @Override
    public ViewConfig clone() {
        ViewConfig copy = new ViewConfig();
        copy.setScreenRatio(screenRatio);
        copy.setConstraintRatio(constraintRatio);
        return copy;
    }
}
