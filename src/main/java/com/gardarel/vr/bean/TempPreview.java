/*
 * Holds a temporary preview URL together with the time it was created.
 */
package com.gardarel.vr.bean;

public class TempPreview {
    public String preview_url;//临时预览地址
    public String preview_time;//临时预览地址创建时间
}
