/*
 * Pairs a FrameLayout container with an ImageView icon, and holds no behavior.
 */
package app.preview.multiview;

import android.widget.FrameLayout;
import android.widget.ImageView;

public class PreviewViewHolder {

    public FrameLayout container;

    public ImageView icon;

}
