/*
 * Describes one layer placed at a point in time: its kind, its text or image key, font settings,
 * position and size, timestamps and, for videos, sound and loop status. The type field takes the
 * TYPE_ codes declared at the top. Every field is a boxed type or a String with a plain getter and
 * setter, so any unset value reads as null.
 */
package com.gardarel.vr.protocol.model;

public class SecondData {

    /**
     * These codes are static but not final, so they are not compile-time constants, cannot serve
     * as switch case labels, and could be reassigned at run time.
     */
    public static int TYPE_TEXT = 1;
    public static int TYPE_PIC = 2;
    public static int TYPE_SCREEN_SHOT = 0; //0 代表截图的类型，根据是否有show_id判断是否是截图
    public static int TYPE_VIDEO = 3;

    /**
     * 图片layer的key
     */
    private String key_path;

    /**
     * layer名称
     */
    private String layer_name;
    /**
     * 在哪个Time显示
     */
    private Double second;
    /**
     * text内容
     */
    private String comp_name;
    /**
     * 0是截图，1是文本，2是图片，3是(素材)视频
     */
    private Integer type;
    /**
     * 文本字体大小
     */
    private Integer font_size;
    /**
     * 字体格式
     */
    private String format_default;
    /**
     * 字体颜色
     */
    private String origin_default;
    private String show_id;

    /**
     * Position and size are boxed Integers, so a layer missing any of them returns null rather
     * than 0, and arithmetic on the getter results must check for null first.
     */
    private Integer x, y, w, h;

    /**
     * Timestamps are kept as raw strings; nothing here parses or orders them.
     */
    private String create_time, update_time;
    /**
     * This is nullable like the loop status below, and no values for it are defined in this class.
     */
    private Integer video_sound_status;
    /**
     * 视频是否循环，1 为循环，0 为不循环
     */
    private Integer video_loop_status;

    public String getComp_name() {
        return comp_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public Integer getFont_size() {
        return font_size;
    }

    public String getFormat_default() {
        return format_default;
    }

    public Integer getH() {
        return h;
    }

    public String getKey_path() {
        return key_path;
    }

    public String getLayer_name() {
        return layer_name;
    }

    public String getOrigin_default() {
        return origin_default;
    }

    public Double getSecond() {
        return second;
    }

    public String getShow_id() {
        return show_id;
    }

    // 0是截图，1是文本，2是图片(请检查字段show_id，如果为空则是素材。否则等同于0，美景截图)，3是(素材)视频
    public Integer getType() {
        return type;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public Integer getVideo_loop_status() {
        return video_loop_status;
    }

    public Integer getVideo_sound_status() {
        return video_sound_status;
    }

    public Integer getW() {
        return w;
    }

    public Integer getX() {
        return x;
    }

    public Integer getY() {
        return y;
    }

    public void setComp_name(String comp_name) {
        this.comp_name = comp_name;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setFont_size(Integer font_size) {
        this.font_size = font_size;
    }

    public void setFormat_default(String format_default) {
        this.format_default = format_default;
    }

    public void setH(Integer h) {
        this.h = h;
    }

    public void setKey_path(String key_path) {
        this.key_path = key_path;
    }

    public void setLayer_name(String layer_name) {
        this.layer_name = layer_name;
    }

    public void setOrigin_default(String origin_default) {
        this.origin_default = origin_default;
    }

    public void setSecond(Double second) {
        this.second = second;
    }

    public void setShow_id(String show_id) {
        this.show_id = show_id;
    }

    /**
     * Stores any Integer, including null and values outside 0 to 3; nothing checks it against the
     * TYPE_ codes.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setVideo_loop_status(Integer video_loop_status) {
        this.video_loop_status = video_loop_status;
    }

    public void setVideo_sound_status(Integer video_sound_status) {
        this.video_sound_status = video_sound_status;
    }

    public void setW(Integer w) {
        this.w = w;
    }

    public void setX(Integer x) {
        this.x = x;
    }

    public void setY(Integer y) {
        this.y = y;
    }
}
