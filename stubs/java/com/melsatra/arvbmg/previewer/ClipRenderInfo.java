// Stand-in for the render engine's per-clip render description (not served here): plain data with the members this app reads.
package com.melsatra.arvbmg.previewer;

import com.melsatra.graphicpath.render.util.Stabilizer;

import java.util.Map;

public class ClipRenderInfo {

    /** Render model kind (2, 3, 4: sphere; 11, 12, 13: plane; 20: other). */
    public int modelType;
    /** Lens offset string; needed by the stitched kinds. */
    public String offset;
    public Stabilizer stabilizer;
    /** How the stabilizer is applied; required when a stabilizer is set. */
    public Integer stabilizingType;

    public int getModelType() {
        return modelType;
    }

    public String getOffset() {
        return offset;
    }

    public Stabilizer getStabilizer() {
        return stabilizer;
    }

    public Integer getStabilizingType() {
        return stabilizingType;
    }

    /** A named filter and its parameters. */
    public static class FilterInfo {
        private String filterName;
        private Map<String, Object> filterParams;

        public void setFilterName(String filterName) {
            this.filterName = filterName;
        }

        public void setFilterParams(Map<String, Object> filterParams) {
            this.filterParams = filterParams;
        }
    }
}
