/*
 * Public-field record of one media file; unlike GalleryInfo, size here is a long, so files over 2
 * GB fit.
 */
package com.gardarel.vr.protocol.model;

public class Entries {
    public String name;
    public long lat;
    public long lng;
    public long size;
    public String thumbnail;
    public String fileUrl;
    public String dateTimeZone;
    public String duration;
    public int width;
    public int height;

    public boolean isTour;
    public boolean isProcessed; // 文件处理状态
    public boolean stitch; //.jpg true
}
