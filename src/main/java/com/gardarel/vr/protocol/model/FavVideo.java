/*
 * Holds one video's data: names, cover, file sizes, coordinates, transcoding ids and status,
 * upload and resolution kind, playback links and counters. Nearly every value, numbers and flags
 * included, is a String; only fav_status, use_count and fav_count are Integers, so callers parse
 * before doing arithmetic or numeric comparison. No method checks or converts anything: each
 * getter returns exactly what its setter last stored, and an unset field is null.
 */
package com.gardarel.vr.protocol.model;

/**
 * 类描述：视频信息
 */
public class FavVideo {
    /**
     * 转码task_id
     **/
    private String analysis_id;
    /**
     * 4k拼接显示同一任务编号
     */
    private String cid;
    /**
     * 封面图片
     */
    private String cover_url;
    /**
     * 创建时间
     */
    private String create_time;
    /**
     * 描述
     */
    private String description;
    /**
     * 1已收藏 -1未收藏
     */
    private Integer fav_status;
    /**
     * 封面文件名
     */
    private String file_name;
    /**
     * 视频文件大小
     */
    private String file_size;
    /**
     * 封面图片id
     */
    private String image_id;
    /**
     * 纬度
     */
    private String latitude;
    /**
     * 经度
     */
    private String longitude;
    /**
     * 视频名称
     */
    private String name;
    /**
     * playtime and time are both plain Strings with no format enforced here; confirm what the
     * producer writes before parsing either as a duration.
     */
    private String playtime;
    /**
     * 1推荐 -1不推荐
     */
    private String recommend_status;
    /**
     * 2k 8k（只有8k视频才能全景播放）
     */
    private String resolution_type;
    /**
     * 总大小
     */
    private String size;
    /**
     * 1：本地 2：网络
     */
    private String status;
    private String time;

    /**
     * 转码状态
     */
    private String trans_code_status;
    /**
     * 转码id
     */
    private String trans_id;
    /**
     * update_time and create_time are raw Strings; comparing them orders by text, which matches
     * time order only if both use the same fixed-width format.
     */
    private String update_time;
    /**
     * 1半球拼接 2全景
     */
    private String upload_type;
    /**
     * vip地址
     */
    private String url;
    /**
     * use_count and fav_count are nullable Integers, so a record with no count yields null, not 0.
     */
    private Integer use_count;
    private String wechat_id;
    /**
     * The three youku_* values are independent fields; setting one leaves the others as they were,
     * so keep them consistent yourself.
     */
    private String youku_link;
    private String youku_player;
    private String youku_video_id;
    private Integer fav_count;



    public String getAnalysis_id() {
        return analysis_id;
    }

    public String getCid() {
        return cid;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDescription() {
        return description;
    }

    public Integer getFav_count() {
        return fav_count;
    }

    /**
     * May be null as well as 1 or -1; compare with equals or after a null check, since unboxing
     * null throws.
     */
    public Integer getFav_status() {
        return fav_status;
    }

    public String getFile_name() {
        return file_name;
    }

    /**
     * file_size and size are text; parse them before summing or comparing, since as strings "900"
     * sorts after "1200".
     */
    public String getFile_size() {
        return file_size;
    }

    public String getImage_id() {
        return image_id;
    }

    /**
     * Coordinates come back as Strings, unlike Entries and GalleryInfo, which keep lat/lng as
     * longs; convert before mixing them.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getPlaytime() {
        return playtime;
    }

    /**
     * Returns a String, so the flag must be compared as the text "1" or "-1"; comparing it with
     * equals to Category's Integer constants is always false.
     */
    public String getRecommend_status() {
        return recommend_status;
    }

    public String getResolution_type() {
        return resolution_type;
    }

    public String getSize() {
        return size;
    }

    /**
     * Text flag, so compare against "1" or "2" as strings rather than numbers.
     */
    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getTrans_code_status() {
        return trans_code_status;
    }

    public String getTrans_id() {
        return trans_id;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUpload_type() {
        return upload_type;
    }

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

    public void setAnalysis_id(String analysis_id) {
        this.analysis_id = analysis_id;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFav_count(Integer fav_count) {
        this.fav_count = fav_count;
    }

    public void setFav_status(Integer fav_status) {
        this.fav_status = fav_status;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public void setRecommend_status(String recommend_status) {
        this.recommend_status = recommend_status;
    }

    public void setResolution_type(String resolution_type) {
        this.resolution_type = resolution_type;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTrans_code_status(String trans_code_status) {
        this.trans_code_status = trans_code_status;
    }

    public void setTrans_id(String trans_id) {
        this.trans_id = trans_id;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUpload_type(String upload_type) {
        this.upload_type = upload_type;
    }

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
}
