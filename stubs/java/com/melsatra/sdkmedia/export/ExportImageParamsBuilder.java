// Stand-in for the 360-camera media SDK's image export parameters (not served here): only the members this app calls.
package com.melsatra.sdkmedia.export;

public class ExportImageParamsBuilder {
    private ExportUtils.ExportMode exportMode = ExportUtils.ExportMode.PANORAMA;
    private String targetPath;
    private int width;
    private int height;

    public ExportImageParamsBuilder setExportMode(ExportUtils.ExportMode exportMode) {
        this.exportMode = exportMode;
        return this;
    }

    public ExportImageParamsBuilder setTargetPath(String targetPath) {
        this.targetPath = targetPath;
        return this;
    }

    public ExportImageParamsBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public ExportImageParamsBuilder setHeight(int height) {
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
