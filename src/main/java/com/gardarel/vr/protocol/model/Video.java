/*
 * Extends BaseModel with video fields covering favorite count and status, transcoding state and
 * id, upload and resolution types, use count and several external ids and links. It overrides many
 * inherited accessors so that they read and write BaseModel's fields directly. Each getter returns
 * the stored value unchanged and each setter replaces it, with no validation, copying or derived
 * values, so related fields only agree if callers keep them in step.
 */
package com.gardarel.vr.protocol.model;

public class Video extends BaseModel{

    /**
     * This field is declared first, but its getter and setter sit at the end of the class; like
     * the other fields here it is null until set.
     */
    private String analysis_id;
    /**
     * fav_count and fav_status are separate boxed Integers, and nothing here updates the count
     * when the status changes, so callers must change both.
     */
    private Integer fav_count;
    private Integer fav_status;
    /**
     * State values such as this one and trans_code_status are plain strings, not enums, so any
     * text is accepted.
     */
    private String recommend_status;
    private String resolution_type;
    private String trans_code_status;
    private String trans_id;
    private String upload_type;
    /**
     * Because it is boxed, a missing value stays null, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer use_count;
    private String wechat_id;
    /**
     * The three youku_ fields are independent strings, and setting one does not fill in the
     * others.
     */
    private String youku_link;
    private String youku_player;
    private String youku_video_id;

    /**
     * Reads the inherited anchorInfo field directly; every override in this class follows the same
     * pattern for its BaseModel field.
     */
    @Override
    public Anchor getAnchorInfo() {
        return anchorInfo;
    }

    @Override
    public String getCid() {
        return cid;
    }

    @Override
    public String getCover_url() {
        return cover_url;
    }

    @Override
    public String getCreate_time() {
        return create_time;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public Integer getFav_count() {
        return fav_count;
    }

    public Integer getFav_status() {
        return fav_status;
    }

    @Override
    public String getFile_name() {
        return file_name;
    }

    /**
     * file_size and size are separate inherited strings, each returned as stored, and neither is
     * parsed to a number.
     */
    @Override
    public String getFile_size() {
        return file_size;
    }

    @Override
    public String getImage_id() {
        return image_id;
    }

    /**
     * Latitude and longitude are strings, so they keep whatever format was set and must be parsed
     * before any arithmetic.
     */
    @Override
    public String getLatitude() {
        return latitude;
    }

    @Override
    public String getLongitude() {
        return longitude;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Returned as stored text, with no duration parsing here.
     */
    @Override
    public String getPlaytime() {
        return playtime;
    }

    public String getRecommend_status() {
        return recommend_status;
    }

    public String getResolution_type() {
        return resolution_type;
    }

    @Override
    public String getSize() {
        return size;
    }

    /**
     * The inherited status is a String here, unlike the boolean status in StartSessionResult.
     */
    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public String getTime() {
        return time;
    }

    public String getTrans_code_status() {
        return trans_code_status;
    }

    public String getTrans_id() {
        return trans_id;
    }

    @Override
    public String getUpdate_time() {
        return update_time;
    }

    public String getUpload_type() {
        return upload_type;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public Integer getUse_count() {
        return use_count;
    }

    public String getWechat_id() {
        return wechat_id;
    }

    public String getYouku_link() {
        return youku_link;
    }

    public String getYouku_player() {
        return youku_player;
    }

    public String getYouku_video_id() {
        return youku_video_id;
    }

    public String getAnalysis_id() {
        return analysis_id;
    }

    /**
     * Replaces the anchor reference without copying it, so later changes to that Anchor object
     * show up through getAnchorInfo.
     */
    @Override
    public void setAnchorInfo(Anchor anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    @Override
    public void setCid(String cid) {
        this.cid = cid;
    }

    @Override
    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    @Override
    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Accepts null and negative values alike, since there is no range check.
     */
    public void setFav_count(Integer fav_count) {
        this.fav_count = fav_count;
    }

    public void setFav_status(Integer fav_status) {
        this.fav_status = fav_status;
    }

    @Override
    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    @Override
    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    @Override
    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    @Override
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    @Override
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public void setRecommend_status(String recommend_status) {
        this.recommend_status = recommend_status;
    }

    public void setResolution_type(String resolution_type) {
        this.resolution_type = resolution_type;
    }

    @Override
    public void setSize(String size) {
        this.size = size;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Stores any string, so a caller must keep it consistent with trans_id.
     */
    public void setTrans_code_status(String trans_code_status) {
        this.trans_code_status = trans_code_status;
    }

    public void setTrans_id(String trans_id) {
        this.trans_id = trans_id;
    }

    @Override
    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUpload_type(String upload_type) {
        this.upload_type = upload_type;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    public void setUse_count(Integer use_count) {
        this.use_count = use_count;
    }

    public void setWechat_id(String wechat_id) {
        this.wechat_id = wechat_id;
    }

    public void setYouku_link(String youku_link) {
        this.youku_link = youku_link;
    }

    public void setYouku_player(String youku_player) {
        this.youku_player = youku_player;
    }

    public void setYouku_video_id(String youku_video_id) {
        this.youku_video_id = youku_video_id;
    }

    /**
     * This setter belongs to the first-declared field, though it is placed last, and it stores the
     * id unchanged.
     */
    public void setAnalysis_id(String analysis_id) {
        this.analysis_id = analysis_id;
    }
}
