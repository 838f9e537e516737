/*
 * Holds twenty-four values for saving an anchor: personal fields, a group of pool_ fields, a group
 * of room_ fields, and Integer switches and display types. Every field is a wrapper type or a
 * String, so any field left unset reads as null. Each setter stores its value with no check.
 * Unlike DoAddLiveRequest, the fields are private and are read or written through the accessors.
 */
package com.gardarel.vr.protocol.business;

/**
 * 保存主播信息的Request
 */
public class DoSaveAnchorRequest extends BaseRequest {
    /**
     * headimgurl is stored as given, and no format is checked.
     */
    private String headimgurl;
    /**
     * idcard is free text, and its length and form are not validated.
     */
    private String idcard;
    /**
     * index_show_type and show_sign_type are nullable Integers with no constants defined here, so
     * the caller supplies the raw number.
     */
    private Integer index_show_type;
    /**
     * name and nickname are independent. Setting one does not fill in the other.
     */
    private String name;
    private String nickname;
    /**
     * The five pool_ fields are independent of one another. Setting pool_name leaves pool_image,
     * pool_description and both pool barcodes untouched.
     */
    private String pool_custom_barcode;
    private String pool_description;
    private String pool_image;
    private String pool_name;
    private String pool_vpp_barcode;
    /**
     * room_barcode, room_custom_barcode and room_vpp_barcode are three separate Strings. None of
     * them is derived from another.
     */
    private String room_barcode;
    /**
     * room_cover is a String holding whatever the caller passes in.
     */
    private String room_cover;
    private String room_custom_barcode;
    private String room_description;
    private String room_name;
    private String room_vpp_barcode;
    /**
     * room_vpp_name is set on its own and is not tied to room_name.
     */
    private String room_vpp_name;
    /**
     * sex is a nullable Integer, and this class defines no constants for it.
     */
    private Integer sex;
    private Integer show_sign_type;
    /**
     * The four switch_ fields are Integers here, while DoAddLiveRequest keeps its switch_ fields
     * as Strings.
     */
    private Integer switch_live_create_remind;
    private Integer switch_pv_uv;
    private Integer switch_reward;
    private Integer switch_share;
    /**
     * wxnumber is stored as given, without any check.
     */
    private String wxnumber;

    /**
     * Each getter returns its field as stored, which is null if the field was never set.
     */
    public String getHeadimgurl() {
        return this.headimgurl;
    }

    public String getIdcard() {
        return this.idcard;
    }

    public Integer getIndex_show_type() {
        return this.index_show_type;
    }

    public String getName() {
        return this.name;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getPool_custom_barcode() {
        return this.pool_custom_barcode;
    }

    public String getPool_description() {
        return this.pool_description;
    }

    public String getPool_image() {
        return this.pool_image;
    }

    public String getPool_name() {
        return this.pool_name;
    }

    public String getPool_vpp_barcode() {
        return this.pool_vpp_barcode;
    }

    public String getRoom_barcode() {
        return this.room_barcode;
    }

    public String getRoom_cover() {
        return this.room_cover;
    }

    public String getRoom_custom_barcode() {
        return this.room_custom_barcode;
    }

    public String getRoom_description() {
        return this.room_description;
    }

    public String getRoom_name() {
        return this.room_name;
    }

    public String getRoom_vpp_barcode() {
        return this.room_vpp_barcode;
    }

    public String getRoom_vpp_name() {
        return this.room_vpp_name;
    }

    /**
     * Unboxing the result while sex is unset, for example int s = getSex(), throws
     * NullPointerException.
     */
    public Integer getSex() {
        return this.sex;
    }

    public Integer getShow_sign_type() {
        return this.show_sign_type;
    }

    /**
     * This and the other switch getters return Integer. A caller testing a switch must handle null
     * before comparing.
     */
    public Integer getSwitch_live_create_remind() {
        return this.switch_live_create_remind;
    }

    public Integer getSwitch_pv_uv() {
        return this.switch_pv_uv;
    }

    public Integer getSwitch_reward() {
        return this.switch_reward;
    }

    public Integer getSwitch_share() {
        return this.switch_share;
    }

    public String getWxnumber() {
        return this.wxnumber;
    }

    /**
     * Each setter replaces its field's value. Passing null clears a value that was set earlier.
     */
    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setIndex_show_type(Integer index_show_type) {
        this.index_show_type = index_show_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPool_custom_barcode(String pool_custom_barcode) {
        this.pool_custom_barcode = pool_custom_barcode;
    }

    public void setPool_description(String pool_description) {
        this.pool_description = pool_description;
    }

    public void setPool_image(String pool_image) {
        this.pool_image = pool_image;
    }

    public void setPool_name(String pool_name) {
        this.pool_name = pool_name;
    }

    public void setPool_vpp_barcode(String pool_vpp_barcode) {
        this.pool_vpp_barcode = pool_vpp_barcode;
    }

    public void setRoom_barcode(String room_barcode) {
        this.room_barcode = room_barcode;
    }

    public void setRoom_cover(String room_cover) {
        this.room_cover = room_cover;
    }

    public void setRoom_custom_barcode(String room_custom_barcode) {
        this.room_custom_barcode = room_custom_barcode;
    }

    public void setRoom_description(String room_description) {
        this.room_description = room_description;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public void setRoom_vpp_barcode(String room_vpp_barcode) {
        this.room_vpp_barcode = room_vpp_barcode;
    }

    public void setRoom_vpp_name(String room_vpp_name) {
        this.room_vpp_name = room_vpp_name;
    }

    /**
     * Any Integer is accepted, including null. No range is checked.
     */
    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setShow_sign_type(Integer show_sign_type) {
        this.show_sign_type = show_sign_type;
    }

    public void setSwitch_live_create_remind(Integer switch_live_create_remind) {
        this.switch_live_create_remind = switch_live_create_remind;
    }

    public void setSwitch_pv_uv(Integer switch_pv_uv) {
        this.switch_pv_uv = switch_pv_uv;
    }

    public void setSwitch_reward(Integer switch_reward) {
        this.switch_reward = switch_reward;
    }

    public void setSwitch_share(Integer switch_share) {
        this.switch_share = switch_share;
    }

    public void setWxnumber(String wxnumber) {
        this.wxnumber = wxnumber;
    }
}
