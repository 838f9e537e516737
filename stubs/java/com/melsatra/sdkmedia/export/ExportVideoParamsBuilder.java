// Stand-in for the 360-camera media SDK's video export parameters (not served here): only the members this app calls.
package com.melsatra.sdkmedia.export;

public class ExportVideoParamsBuilder {
    private ExportUtils.ExportMode exportMode = ExportUtils.ExportMode.PANORAMA;
    private String targetPath;
    private int width;
    private int height;

    public ExportVideoParamsBuilder setExportMode(ExportUtils.ExportMode exportMode) {
        this.exportMode = exportMode;
        return this;
    }

    public ExportVideoParamsBuilder setTargetPath(String targetPath) {
        this.targetPath = targetPath;
        return this;
    }

    public ExportVideoParamsBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public ExportVideoParamsBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public ExportUtils.ExportMode getExportMode() {
        return exportMode;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
