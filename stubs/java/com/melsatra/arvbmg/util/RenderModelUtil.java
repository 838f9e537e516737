// Stand-in for the render engine's render-model builder (not served here): a root model per clip description, without native state.
package com.melsatra.arvbmg.util;

import com.melsatra.arvbmg.previewer.ClipRenderInfo;
import com.melsatra.graphicpath.render.rendermodel.RenderModel;

public final class RenderModelUtil {

    private RenderModelUtil() {
    }

    /** A new root model for the clip, or null without a clip description. */
    public static RenderModel createRootRenderModel(ClipRenderInfo info, RenderModel parent) {
        return info == null ? null : new RenderModel();
    }
}
