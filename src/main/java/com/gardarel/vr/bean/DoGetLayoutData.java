/*
 * Carries the initial data for editing a floor plan: identifiers, the layout geometry, two upload
 * policies, coordinates, URLs, a name and a cut-image status string.
 */
package com.gardarel.vr.bean;

/**
 * 用于户型图编辑 初始信息获取bean
 */
public class DoGetLayoutData {
    public String id;
    public String fid;//此值为顶层文件的ID，及目录；
    public String gid;//此值为项目ID；
    public String sid;
    public String resource_name;//此值为区分Pano；
    /**
     * Only layout_data and wall_line_status are private with accessors; every other field is read
     * and written directly.
     */
    private LayoutData layout_data;//此值为户型图数据；
    /**
     * data and ossPolicy are both OssPolicy fields, and nothing in this class links or syncs them.
     */
    public OssPolicy data;//此值为oss批量上传的信息；
    public String ossId;
    public OssPolicy ossPolicy;
    public float x;
    public float y;
    public float z;
    public float ry;
    public String url;
    public String cover_url;
    public String name;
    public String cut_image_status;

    public LayoutData getLayout_data() {
        return layout_data;
    }

    public int getWall_line_status() {
        return wall_line_status;
    }

    public void setLayout_data(LayoutData layout_data) {
        this.layout_data = layout_data;
    }

    public void setWall_line_status(int wall_line_status) {
        this.wall_line_status = wall_line_status;
    }

    /**
     * wall_line_status stays 0 until it is set.
     */
    private int wall_line_status;
}
