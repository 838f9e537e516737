/*
 * Public fields: dbsize, dburl, dbstatus, a toscenelist int array and scene_id.
 */
package com.gardarel.vr.protocol.model;

public class ShadeInfo {
    public int dbsize;
    public String dburl;
    public String dbstatus;
    public int[] toscenelist;
    public String scene_id;
}
