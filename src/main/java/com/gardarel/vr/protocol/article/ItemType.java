/*
 * Defines the string codes that tell content blocks apart. EContent.getHtml compares a block's
 * obj_type against these constants.
 */
package com.gardarel.vr.protocol.article;

public class ItemType {
    public static final String TXT = "1";
    public static final String IMG = "10002";
    public static final String VIDEO = "10004";
    /**
     * TITLE is not handled by EContent.getHtml, so a title block renders as "".
     */
    public static final String TITLE = "title";
    public static final String PANO_IMG = "126";
    public static final String YK_VIDEO = "23012";
    public static final String PANO_VIDEO = "131";
    public static final String EM = "23013";
    public static final String LOC = "23014";

}
