/*
 * Plain public style fields for a navigation bar, with colors held as strings and alpha as an int.
 */
package com.gardarel.vr.protocol.model;

public class NaviBarStyle {
    public String nav_color;
    public int nav_alpha;
    public String title_color;
    public String subtitle_color;
}
