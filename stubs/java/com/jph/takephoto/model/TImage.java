// Stand-in for the TakePhoto library's picked-image record (not served here): only the members this app calls.
package com.jph.takephoto.model;

import java.io.Serializable;

/** One picked or captured image: its original path and, once compressed, the compressed path. */
public class TImage implements Serializable {
    public enum FromType { CAMERA, OTHER }

    private String originalPath;
    private String compressPath;
    private boolean compressed;
    private boolean cropped;
    private FromType fromType;

    private TImage(String path, FromType fromType) {
        this.originalPath = path;
        this.fromType = fromType;
    }

    public static TImage of(String path, FromType fromType) {
        return new TImage(path, fromType);
    }

    public String getOriginalPath() { return originalPath; }
    public void setOriginalPath(String originalPath) { this.originalPath = originalPath; }
    public String getCompressPath() { return compressPath; }
    public void setCompressPath(String compressPath) { this.compressPath = compressPath; }
    public boolean isCompressed() { return compressed; }
    public void setCompressed(boolean compressed) { this.compressed = compressed; }
    public boolean isCropped() { return cropped; }
    public void setCropped(boolean cropped) { this.cropped = cropped; }
    public FromType getFromType() { return fromType; }
}
