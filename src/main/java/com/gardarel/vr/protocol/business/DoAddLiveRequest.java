/*
 * Holds thirty-nine public String fields that are sent together as one add-live request, and pairs
 * each field with a getter and a setter. The getters and setters only read or write the field.
 * Every field starts as null and stays null until it is set, so a caller can fill in just the
 * fields it needs. The fields are public, so code can also read or assign them directly without
 * going through the accessors.
 */
package com.gardarel.vr.protocol.business;

/**
 * Every value here is a String, including values that look numeric such as latitude, longitude,
 * multi_count, relate_count and review_money. A caller must turn numbers into text first: a
 * latitude of 31.2 is set as "31.2".
 */
public class DoAddLiveRequest extends BaseRequest {
    public String address;
    /**
     * anchor_id and id are independent fields. Setting one never fills in the other.
     */
    public String anchor_id;
    public String announce;
    /**
     * No *_status field is checked against a set of allowed values. Whatever text the setter
     * receives is stored exactly as given.
     */
    public String chat_status;
    public String cover_id;
    /**
     * delete is not a reserved word in Java, so it can be used as a field name. It gives rise to
     * getDelete and setDelete.
     */
    public String delete;
    public String description;
    public String district_id;
    /**
     * full_type and type are separate fields. Nothing here derives one from the other.
     */
    public String full_type;
    public String id;
    public String introduce;
    public String introduce_image;
    public String invite_status;
    /**
     * Nothing links is_multi to multi_count, or is_relate to relate_count. Setting one field of a
     * pair leaves the other unchanged.
     */
    public String is_multi;
    public String is_relate;
    /**
     * latitude and longitude are Strings here, but DoLoginByDeviceIdRequest holds them as Double.
     * Moving a coordinate between the two classes needs a conversion, for example 121.47 becomes
     * "121.47".
     */
    public String latitude;
    public String logo_id;
    public String longitude;
    public String multi_count;
    public String name;
    /**
     * The setter stores the password text exactly as it is passed in, with no change.
     */
    public String password;
    /**
     * pool_id is a String here but an Integer in DoFocusRequest. The same pool value must be
     * converted when it moves between the two classes.
     */
    public String pool_id;
    public String praise_status;
    public String present_status;
    public String private_status;
    public String relate_count;
    public String review_money;
    public String reward_status;
    public String short_msg_status;
    public String show_status;
    /**
     * start_time is free text, and no date or time format is enforced when it is set.
     */
    public String start_time;
    /**
     * The four switch_ fields are Strings here, while DoSaveAnchorRequest keeps its switch_ fields
     * as Integer.
     */
    public String switch_introduce;
    public String switch_logo;
    public String switch_password;
    public String switch_scene;
    /**
     * tags is a single String, not a collection.
     */
    public String tags;
    /**
     * tpl_id and tpl_image_id are set separately, and neither one is checked against the other.
     */
    public String tpl_id;
    public String tpl_image_id;
    public String type;

    /**
     * Each getter returns the field's current value. That value is null if the setter was never
     * called and the field was never assigned directly.
     */
    public String getAddress() {
        return this.address;
    }

    public String getAnchor_id() {
        return this.anchor_id;
    }

    public String getAnnounce() {
        return this.announce;
    }

    public String getChat_status() {
        return this.chat_status;
    }

    public String getCover_id() {
        return this.cover_id;
    }

    /**
     * Returns the delete text as stored. A caller that needs a flag must interpret the string
     * itself, including the null case.
     */
    public String getDelete() {
        return this.delete;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDistrict_id() {
        return this.district_id;
    }

    public String getFull_type() {
        return this.full_type;
    }

    public String getId() {
        return this.id;
    }

    public String getIntroduce() {
        return this.introduce;
    }

    public String getIntroduce_image() {
        return this.introduce_image;
    }

    public String getInvite_status() {
        return this.invite_status;
    }

    public String getIs_multi() {
        return this.is_multi;
    }

    public String getIs_relate() {
        return this.is_relate;
    }

    /**
     * The getter returns text, so a caller that needs a number must parse it. Parsing fails on
     * null or on text that is not a number.
     */
    public String getLatitude() {
        return this.latitude;
    }

    public String getLogo_id() {
        return this.logo_id;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public String getMulti_count() {
        return this.multi_count;
    }

    public String getName() {
        return this.name;
    }

    public String getPassword() {
        return this.password;
    }

    public String getPool_id() {
        return this.pool_id;
    }

    public String getPraise_status() {
        return this.praise_status;
    }

    public String getPresent_status() {
        return this.present_status;
    }

    public String getPrivate_status() {
        return this.private_status;
    }

    public String getRelate_count() {
        return this.relate_count;
    }

    /**
     * Returns review_money as text. A caller that computes with it must parse the string and
     * handle null.
     */
    public String getReview_money() {
        return this.review_money;
    }

    public String getReward_status() {
        return this.reward_status;
    }

    public String getShort_msg_status() {
        return this.short_msg_status;
    }

    public String getShow_status() {
        return this.show_status;
    }

    public String getStart_time() {
        return this.start_time;
    }

    public String getSwitch_introduce() {
        return this.switch_introduce;
    }

    public String getSwitch_logo() {
        return this.switch_logo;
    }

    public String getSwitch_password() {
        return this.switch_password;
    }

    public String getSwitch_scene() {
        return this.switch_scene;
    }

    public String getTags() {
        return this.tags;
    }

    public String getTpl_id() {
        return this.tpl_id;
    }

    public String getTpl_image_id() {
        return this.tpl_image_id;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Each setter overwrites its field without any check. Passing null clears a value that was set
     * earlier, and the last call wins.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    public void setAnnounce(String announce) {
        this.announce = announce;
    }

    public void setChat_status(String chat_status) {
        this.chat_status = chat_status;
    }

    public void setCover_id(String cover_id) {
        this.cover_id = cover_id;
    }

    public void setDelete(String delete) {
        this.delete = delete;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public void setFull_type(String full_type) {
        this.full_type = full_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIntroduce_image(String introduce_image) {
        this.introduce_image = introduce_image;
    }

    public void setInvite_status(String invite_status) {
        this.invite_status = invite_status;
    }

    public void setIs_multi(String is_multi) {
        this.is_multi = is_multi;
    }

    public void setIs_relate(String is_relate) {
        this.is_relate = is_relate;
    }

    /**
     * The text is stored without being parsed. A value such as "abc" is kept unchanged.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLogo_id(String logo_id) {
        this.logo_id = logo_id;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMulti_count(String multi_count) {
        this.multi_count = multi_count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPool_id(String pool_id) {
        this.pool_id = pool_id;
    }

    public void setPraise_status(String praise_status) {
        this.praise_status = praise_status;
    }

    public void setPresent_status(String present_status) {
        this.present_status = present_status;
    }

    public void setPrivate_status(String private_status) {
        this.private_status = private_status;
    }

    public void setRelate_count(String relate_count) {
        this.relate_count = relate_count;
    }

    public void setReview_money(String review_money) {
        this.review_money = review_money;
    }

    public void setReward_status(String reward_status) {
        this.reward_status = reward_status;
    }

    public void setShort_msg_status(String short_msg_status) {
        this.short_msg_status = short_msg_status;
    }

    public void setShow_status(String show_status) {
        this.show_status = show_status;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setSwitch_introduce(String switch_introduce) {
        this.switch_introduce = switch_introduce;
    }

    public void setSwitch_logo(String switch_logo) {
        this.switch_logo = switch_logo;
    }

    public void setSwitch_password(String switch_password) {
        this.switch_password = switch_password;
    }

    public void setSwitch_scene(String switch_scene) {
        this.switch_scene = switch_scene;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTpl_id(String tpl_id) {
        this.tpl_id = tpl_id;
    }

    public void setTpl_image_id(String tpl_image_id) {
        this.tpl_image_id = tpl_image_id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
