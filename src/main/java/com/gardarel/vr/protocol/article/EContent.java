/*
 * Represents one block of article content, keyed by an item type code from ItemType. The getters
 * for text and style turn null or empty values into "", and getHtml builds an HTML fragment from
 * the block's fields. Every value written into the fragment goes through encode, so markup
 * characters are escaped.
 */
package com.gardarel.vr.protocol.article;

import android.text.TextUtils;

import java.io.Serializable;

public class EContent implements Serializable {
    /**
     * Public fields alongside accessors let serializers and callers set values with or without the
     * setters.
     */
    public String data;
    public String text;
    public String style;
    public String obj_type;
    public String cover;
    public String vkey;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Returns "" for null or empty text, so getHtml never writes a missing value out as text.
     */
    public String getText() {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getStyle() {
        if (TextUtils.isEmpty(style)) {
            return "";
        }
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getObjType() {
        return obj_type;
    }

    public void setObjType(String obj_type) {
        this.obj_type = obj_type;
    }

    public String getVkey() {
        return vkey;
    }

    public void setVkey(String vkey) {
        this.vkey = vkey;
    }

    /**
     * Full constructor for typed blocks that carry text and style as well as a data value.
     */
    public EContent(String data, String text, String style, String obj_type) {
        this.data = data;
        this.text = text;
        this.style = style;
        this.obj_type = obj_type;
    }

    /**
     * Text and style stay null, but their getters turn that into "", so getHtml still works.
     */
    public EContent(String data, String obj_type) {
        this.data = data;
        this.obj_type = obj_type;
    }

    public EContent() {

    }

    /**
     * String.valueOf turns a null value into the four letters "null", which is then HTML-escaped.
     * So a block with no data renders src='null'.
     */
    private static String encode(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Builds the fragment from obj_type. Switching on a null obj_type throws a
     * NullPointerException, and any type code not listed, such as ItemType.TITLE, yields "". For
     * IMG with style "", text "a<b" and data "x.png" the result is <div style='' >a&lt;b</div><img
     * src='x.png' />.
     */
    public String getHtml() {
        String result = "";
        switch (obj_type) {
            case ItemType.TXT:
            // These types render only the styled text div. Their data value is left out of the
            // HTML.
            case ItemType.PANO_IMG:
            case ItemType.YK_VIDEO:
            case ItemType.EM:
            case ItemType.PANO_VIDEO:
            case ItemType.LOC:
                result = "<div style='" + encode(getStyle()) + "' >" + encode(getText()) + "</div>";
                break;
            case ItemType.IMG:
                result = "<div style='" + encode(getStyle()) + "' >" + encode(getText()) + "</div>" + "<img src='" + encode(data) + "' />";
                break;
            case ItemType.VIDEO :
                result = "<div style='" + encode(getStyle()) + "' >" + encode(getText()) + "</div>" + "<video src='" + encode(data) + "' />" + "<br/>";
                break;
        }
        return result;
    }
}
