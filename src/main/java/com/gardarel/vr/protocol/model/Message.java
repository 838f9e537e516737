/*
 * Holds one message entry on top of BaseModel. It declares its own user, read-state, object, type,
 * location-type and parameter fields, and overrides BaseModel accessors for content, timestamps,
 * location name, nickname, headimgurl, description and thumbnail so they read and write the
 * inherited fields directly. Every accessor stores or returns its value unchanged; nothing here
 * parses times or interprets type codes.
 */
package com.gardarel.vr.protocol.model;

public class Message extends BaseModel {

    /**
     * native_url is public and has no accessor, unlike the other fields declared here, so callers
     * set and read it directly.
     */
    public String native_url;
    private String user_id;
    /**
     * Boxed Integer fields such as is_read, obj_id, remind_type and location_obj_type can be null
     * when absent; unboxing a null one throws NullPointerException, and comparing two Integer
     * objects needs equals rather than ==.
     */
    private Integer is_read;    // 0代表未读 1代表已读
    private Integer obj_id;
    private String user_type;
    private String dest_obj_id;
    private String dest_obj_type;
    private Integer remind_type;
    private Integer location_obj_type;
    /**
     * param1 to param3 are free-form strings stored as given; nothing in this class gives them a
     * meaning.
     */
    private String param1;
    private String param2;
    private String param3;
    private String user_type_name;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Timestamps are kept as strings exactly as supplied, so ordering or comparing them needs
     * parsing elsewhere.
     */
    @Override
    public String getCreate_time() {
        return create_time;
    }

    @Override
    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    @Override
    public String getUpdate_time() {
        return update_time;
    }

    @Override
    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    @Override
    public String getLocation_name() {
        return location_name;
    }

    @Override
    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public Integer getIs_read() {
        return is_read;
    }

    public void setIs_read(Integer is_read) {
        this.is_read = is_read;
    }

    public Integer getObj_id() {
        return obj_id;
    }

    public void setObj_id(Integer obj_id) {
        this.obj_id = obj_id;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getDest_obj_id() {
        return dest_obj_id;
    }

    public void setDest_obj_id(String dest_obj_id) {
        this.dest_obj_id = dest_obj_id;
    }

    public String getDest_obj_type() {
        return dest_obj_type;
    }

    public void setDest_obj_type(String dest_obj_type) {
        this.dest_obj_type = dest_obj_type;
    }

    public Integer getRemind_type() {
        return remind_type;
    }

    public void setRemind_type(Integer remind_type) {
        this.remind_type = remind_type;
    }

    public Integer getLocation_obj_type() {
        return location_obj_type;
    }

    public void setLocation_obj_type(Integer location_obj_type) {
        this.location_obj_type = location_obj_type;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public String getParam3() {
        return param3;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    @Override
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String getHeadimgurl() {
        return headimgurl;
    }

    @Override
    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String getThumburl() {
        return thumburl;
    }

    @Override
    public void setThumburl(String thumburl) {
        this.thumburl = thumburl;
    }

    /**
     * user_type_name sits beside user_type as a separate string; nothing here derives one from the
     * other, so each must be set on its own.
     */
    public String getUser_type_name() {
        return user_type_name;
    }

    public void setUser_type_name(String user_type_name) {
        this.user_type_name = user_type_name;
    }
}
