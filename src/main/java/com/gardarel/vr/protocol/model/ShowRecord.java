/*
 * Plain record of one show's media and sharing details: source and status strings, main, sound,
 * video and dub URLs, cover settings, product and share links, a device id, volume strings and an
 * attached Anchor. Every member is a getter or setter that returns or stores its field unchanged,
 * with no validation or conversion. Unlike Show, it does not extend BaseModel and keeps its own
 * anchorInfo, create_time and update_time.
 */
package com.gardarel.vr.protocol.model;

public class ShowRecord {
    /**
     * This is the only numeric field, a boxed Long that is null until set; every other scalar here
     * is a String.
     */
    private Long show_id;
    private String status;
    private String from;
    private String name;
    private String url;
    private String sound_url;
    private String video_url;
    private String product1;
    private String product2;
    private String share_url;
    /**
     * create_time and update_time are raw strings; nothing here parses or orders them.
     */
    private String create_time;
    private String update_time;
    /**
     * Cover, sound and dub each have a URL field, an oss_ field and an id field, all stored
     * separately, so changing one never updates the others.
     */
    private String cover_url;
    private String dub_url;
    private String oss_cover;
    private String oss_sound;
    private String oss_dub;
    private String filter;
    /**
     * cover_time and cover_rotate are strings, so a caller that needs numbers must parse them and
     * handle failures itself.
     */
    private String cover_time;
    private String cover_rotate;
    private String sound_id;
    private String cover_id;
    private String dub_id;
    /**
     * make_status, like status, is a free string, and no constants are defined here to compare it
     * against.
     */
    private String make_status;
    private String device_id;
    /**
     * Volumes for the original, sound and dub tracks are strings too; there is no range check, and
     * null stays null.
     */
    private String origin_volume;
    private String sound_volume;
    private String dub_volume;
    /**
     * Held by reference, so getAnchorInfo returns the same Anchor object and edits to it change
     * this record.
     */
    private Anchor anchorInfo;


    public Anchor getAnchorInfo() {
        return anchorInfo;
    }

    public String getCover_id() {
        return cover_id;
    }

    public String getCover_rotate() {
        return cover_rotate;
    }

    public String getCover_time() {
        return cover_time;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDub_id() {
        return dub_id;
    }

    public String getDub_url() {
        return dub_url;
    }

    public String getDub_volume() {
        return dub_volume;
    }

    public String getFilter() {
        return filter;
    }

    public String getFrom() {
        return from;
    }

    public String getMake_status() {
        return make_status;
    }

    public String getName() {
        return name;
    }

    public String getOrigin_volume() {
        return origin_volume;
    }

    public String getOss_cover() {
        return oss_cover;
    }

    public String getOss_dub() {
        return oss_dub;
    }

    public String getOss_sound() {
        return oss_sound;
    }

    public String getProduct1() {
        return product1;
    }

    public String getProduct2() {
        return product2;
    }

    public String getShare_url() {
        return share_url;
    }

    /**
     * Returns the boxed Long, so unboxing a never-set show_id into a long throws
     * NullPointerException.
     */
    public Long getShow_id() {
        return show_id;
    }

    public String getSound_id() {
        return sound_id;
    }

    public String getSound_url() {
        return sound_url;
    }

    public String getSound_volume() {
        return sound_volume;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUrl() {
        return url;
    }

    public String getVideo_url() {
        return video_url;
    }

    /**
     * Stores the caller's Anchor reference without copying it.
     */
    public void setAnchorInfo(Anchor anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public void setCover_id(String cover_id) {
        this.cover_id = cover_id;
    }

    public void setCover_rotate(String cover_rotate) {
        this.cover_rotate = cover_rotate;
    }

    public void setCover_time(String cover_time) {
        this.cover_time = cover_time;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDub_id(String dub_id) {
        this.dub_id = dub_id;
    }

    public void setDub_url(String dub_url) {
        this.dub_url = dub_url;
    }

    public void setDub_volume(String dub_volume) {
        this.dub_volume = dub_volume;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setMake_status(String make_status) {
        this.make_status = make_status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrigin_volume(String origin_volume) {
        this.origin_volume = origin_volume;
    }

    public void setOss_cover(String oss_cover) {
        this.oss_cover = oss_cover;
    }

    public void setOss_dub(String oss_dub) {
        this.oss_dub = oss_dub;
    }

    public void setOss_sound(String oss_sound) {
        this.oss_sound = oss_sound;
    }

    public void setProduct1(String product1) {
        this.product1 = product1;
    }

    public void setProduct2(String product2) {
        this.product2 = product2;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    /**
     * Accepts null, after which getShow_id returns null again.
     */
    public void setShow_id(Long show_id) {
        this.show_id = show_id;
    }

    public void setSound_id(String sound_id) {
        this.sound_id = sound_id;
    }

    public void setSound_url(String sound_url) {
        this.sound_url = sound_url;
    }

    public void setSound_volume(String sound_volume) {
        this.sound_volume = sound_volume;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * This setter, like every one above it, simply overwrites its field, so the latest call wins.
     */
    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
