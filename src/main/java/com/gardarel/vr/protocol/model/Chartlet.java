/*
 * Holds one sticker's display data: image and icon URLs, overlay text with its colour, font size
 * and direction, a sort sequence, and a width and height; every field is read and written only
 * through its getter and setter with no validation, so text_direction can hold any string and each
 * numeric field may be null.
 */
package com.gardarel.vr.protocol.model;

public class Chartlet {

    /**
     * 字体颜色
     */
    private String color;
    private String create_time;
    /**
     * The image_icon2/image_icon3 fields sit beside icon2_url/icon3_url, but nothing here links
     * each pair, so setting one leaves its partner unchanged.
     */
    private String image_icon3;
    private String image_icon2;


    private String image_text;
    private String icon2_url;
    /**
     * 贴纸
     */
    private String image_url;
    /**
     * Integer here, while Category keeps its sequence as a String; sorting by it must handle null
     * before unboxing.
     */
    private Integer sequence;
    /**
     * vertical 为纵向，horizontal 为横向
     */
    private String text_direction;//(any of vertical、horizontal)：文字方向
    private String image_name;//默认字体 String
    private String icon3_url;//icon3_url String
    /**
     * Nullable; unboxing a null font size throws NullPointerException.
     */
    private Integer font_size;// 字体大小
    /**
     * Width and height are nullable Integers with no default, so code deriving an aspect ratio
     * from them must check both for null and h for zero.
     */
    private Integer w; //贴纸宽
    private Integer h; //贴纸高

    public String getColor() {
        return color;
    }

    public String getCreate_time() {
        return create_time;
    }

    public Integer getFont_size() {
        return font_size;
    }

    public Integer getH() {
        return h;
    }

    public String getIcon2_url() {
        return icon2_url;
    }

    public String getIcon3_url() {
        return icon3_url;
    }

    public String getImage_icon2() {
        return image_icon2;
    }

    public String getImage_icon3() {
        return image_icon3;
    }

    public String getImage_name() {
        return image_name;
    }

    public String getImage_text() {
        return image_text;
    }

    public String getImage_url() {
        return image_url;
    }

    public Integer getSequence() {
        return sequence;
    }

    public String getText_direction() {
        return text_direction;
    }

    public Integer getW() {
        return w;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setFont_size(Integer font_size) {
        this.font_size = font_size;
    }

    public void setH(Integer h) {
        this.h = h;
    }

    public void setIcon2_url(String icon2_url) {
        this.icon2_url = icon2_url;
    }

    public void setIcon3_url(String icon3_url) {
        this.icon3_url = icon3_url;
    }

    public void setImage_icon2(String image_icon2) {
        this.image_icon2 = image_icon2;
    }

    public void setImage_icon3(String image_icon3) {
        this.image_icon3 = image_icon3;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public void setImage_text(String image_text) {
        this.image_text = image_text;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public void setText_direction(String text_direction) {
        this.text_direction = text_direction;
    }

    public void setW(Integer w) {
        this.w = w;
    }
}
