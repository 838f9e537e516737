// Stand-in for the media SDK's multi-view preview camera (not served here): holds the view's configuration, controller and transform; no renderer is attached.
package app.preview.multiview;

import com.melsatra.graphicpath.render.base.BaseCameraController;
import com.melsatra.graphicpath.render.engine.Transform;

import media.sdk.core.lib.player.render.preview.source.ViewConfig;

public class PreviewCamera {

    private ViewConfig viewConfig;
    private BaseCameraController cameraController;
    private Transform transform;
    private boolean initialized;

    public void setViewConfig(ViewConfig viewConfig) {
        this.viewConfig = viewConfig;
    }

    public void setCameraController(BaseCameraController cameraController) {
        this.cameraController = cameraController;
    }

    public void init() {
        initialized = true;
    }

    /** Re-reads the view configuration; nothing to redraw without a renderer. */
    public void refresh() {
    }

    public void setTransform(Transform transform) {
        this.transform = transform;
    }
}
