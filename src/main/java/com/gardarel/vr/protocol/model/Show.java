/*
 * Describes a show item on top of BaseModel, adding pricing, VIP and validity values, favourite
 * and use counts, preview and share links, tags, fonts and a per-second screenshot list. The
 * fields declared here use boxed types, so each reads as null until set. Several accessors
 * override BaseModel ones and simply read or write the inherited id, name, description,
 * create_time, update_time, anchorInfo and tagList fields directly. No accessor copies, validates
 * or derives a value.
 */
package com.gardarel.vr.protocol.model;

import java.util.List;

public class Show extends BaseModel {

    /**
     * These are the values for fav_status. Because fav_status is a boxed Integer, comparing it
     * with these int constants using == unboxes it and throws NullPointerException when it is
     * null.
     */
    public final static int FAV_STATUS_NO = 0;
    public final static int FAV_STATUS_YES = 1;
    private String meta;
    private Integer pcid;

    private String cname;
    private Integer vip;
    private Integer vip_status;
    private String thumb;
    private Double price1;
    private Double price2;
    private Integer valid1;
    private Integer valid2;
    private Integer recommend_status;
    /**
     * Five fields share one declaration but are independent; each keeps its own getter and setter
     * below.
     */
    private Integer fav_status, fav_count, is_short, use_count, app_status;
    private String thumb_url;
    private String preview_pc;
    private String preview_mobile;
    /**
     * scale is kept as a String, so any numeric use requires the caller to parse it.
     */
    private String scale;
    /**
     * tags, strTag and the inherited tagList are three separate fields, and setting one never
     * updates the others.
     */
    private String tags;
    private String strTag;
    private String keywords;
    private Integer relation_id;
    private Integer sequence;
    private Integer tpl_status;
    private Integer error_type;
    private String share_url;
    private String share_description;

    /**
     * fontList and secondList are stored and returned by reference, so a caller that edits the
     * returned list changes this Show too.
     */
    private List<String> fontList;

    private List<Second> secondList;

    /**
     * This override and the others like it only return or assign the inherited field of the same
     * name, so that field must be accessible from this subclass.
     */
    @Override
    public Anchor getAnchorInfo() {
        return anchorInfo;
    }

    @Override
    public void setAnchorInfo(Anchor anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public Integer getApp_status() {
        return app_status;
    }

    public String getCname() {
        return cname;
    }

    @Override
    public String getCreate_time() {
        return create_time;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public Integer getError_type() {
        return error_type;
    }


    /**
     * fav_count and use_count return null, not 0, when never set, so adding to them needs a null
     * check first.
     */
    public Integer getFav_count() {
        return fav_count;
    }

    public Integer getFav_status() {
        return fav_status;
    }

    public List<String> getFontList() {
        return fontList;
    }

    /**
     * id
     */
    @Override
    public String getId() {
        return id;
    }

    public Integer getIs_short() {
        return is_short;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getMeta() {
        return meta;
    }

    @Override
    public String getName() {
        return name;
    }

    public Integer getPcid() {
        return pcid;
    }

    public String getPreview_mobile() {
        return preview_mobile;
    }

    public String getPreview_pc() {
        return preview_pc;
    }

    /**
     * Both prices are Double, so amounts carry floating-point rounding and may be null.
     */
    public Double getPrice1() {
        return price1;
    }

    public Double getPrice2() {
        return price2;
    }

    public Integer getRecommend_status() {
        return recommend_status;
    }

    public Integer getRelation_id() {
        return relation_id;
    }

    public String getScale() {
        return scale;
    }

    /**
     * 秒，图层
     */
    public List<Second> getSecondList() {
        return secondList;
    }

    public Integer getSequence() {
        return sequence;
    }

    public String getShare_description() {
        return share_description;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getStrTag() {
        return strTag;
    }

    @Override
    public List<Tag> getTagList() {
        return tagList;
    }

    public String getTags() {
        return tags;
    }

    public String getThumb() {
        return thumb;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    /**
     * tpl_status, error_type and app_status are plain nullable codes, and this class declares no
     * constants for their values.
     */
    public Integer getTpl_status() {
        return tpl_status;
    }

    @Override
    public String getUpdate_time() {
        return update_time;
    }


    public Integer getUse_count() {
        return use_count;
    }

    public Integer getValid1() {
        return valid1;
    }

    public Integer getValid2() {
        return valid2;
    }


    public Integer getVip() {
        return vip;
    }

    public Integer getVip_status() {
        return vip_status;
    }

    public void setApp_status(Integer app_status) {
        this.app_status = app_status;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    @Override
    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    public void setError_type(Integer error_type) {
        this.error_type = error_type;
    }


    public void setFav_count(Integer fav_count) {
        this.fav_count = fav_count;
    }

    public void setFav_status(Integer fav_status) {
        this.fav_status = fav_status;
    }

    public void setFontList(List<String> fontList) {
        this.fontList = fontList;
    }


    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setIs_short(Integer is_short) {
        this.is_short = is_short;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setPcid(Integer pcid) {
        this.pcid = pcid;
    }

    public void setPreview_mobile(String preview_mobile) {
        this.preview_mobile = preview_mobile;
    }

    public void setPreview_pc(String preview_pc) {
        this.preview_pc = preview_pc;
    }

    /**
     * Stores the Double unchanged, with no rounding or range check.
     */
    public void setPrice1(Double price1) {
        this.price1 = price1;
    }

    public void setPrice2(Double price2) {
        this.price2 = price2;
    }

    public void setRecommend_status(Integer recommend_status) {
        this.recommend_status = recommend_status;
    }

    public void setRelation_id(Integer relation_id) {
        this.relation_id = relation_id;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    /**
     * Keeps the given list itself, and a null argument clears the screenshot list.
     */
    public void setSecondList(List<Second> secondList) {
        this.secondList = secondList;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public void setShare_description(String share_description) {
        this.share_description = share_description;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setStrTag(String strTag) {
        this.strTag = strTag;
    }

    /**
     * Assigns only the inherited tagList; tags and strTag keep their previous values.
     */
    @Override
    public void setTagList(List<Tag> tagList) {
        this.tagList = tagList;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public void setTpl_status(Integer tpl_status) {
        this.tpl_status = tpl_status;
    }

    @Override
    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUse_count(Integer use_count) {
        this.use_count = use_count;
    }

    public void setValid1(Integer valid1) {
        this.valid1 = valid1;
    }

    public void setValid2(Integer valid2) {
        this.valid2 = valid2;
    }

    /**
     * vip and vip_status are separate fields, and setting one leaves the other unchanged.
     */
    public void setVip(Integer vip) {
        this.vip = vip;
    }

    public void setVip_status(Integer vip_status) {
        this.vip_status = vip_status;
    }

}
