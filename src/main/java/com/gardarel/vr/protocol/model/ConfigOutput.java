/*
 * Public fields with defaults, so a new instance already describes a 3840x1920 stitched jpeg at 1
 * fps.
 */
package com.gardarel.vr.protocol.model;

public class ConfigOutput {

    public String name = "main";
    public String path;
    public String type = "jpeg";        // jpeg, thumbnail,photo, panorama, video
    public String aux;
    public String template = "indoor";
    public int w = 3840;
    public int h = 1920;
    public int fps = 1;
    public boolean stitching = true;
    public int num = 1;
    public int burst = 1;
    /**
     * No initialiser, so kbps starts at 0 and path and aux start null.
     */
    public int kbps;
    public int split_duration = 600;
    public String codec = "h264";
    public boolean enable_audio = true;
    public boolean update_default = true;
    public boolean stabilization = true;
}
