/*
 * Carries one anchor record as a flat set of nullable fields, each read and written through a
 * matching getter and setter with no checks or derived values. It extends BaseModel and overrides
 * that class's accessors for id, name, nickname, headimgurl, background, desc, create_time and
 * update_time, reading and writing the inherited fields directly. Apart from wxbind, which starts
 * at WX_BIND_NO, every instance field declared here starts null, so callers must test for null
 * before unboxing a count, flag or amount. Accessor names keep the underscores, so JavaBeans
 * introspection exposes properties such as day_visit_count_pv under those exact names.
 */
package com.gardarel.vr.protocol.model;

/**
 * Describe :主播
 */

public class Anchor extends BaseModel {
  /**
   * Flag values for wxbind; WX_BIND_NO is also the field's initial value below, so a new Anchor
   * reports WX_BIND_NO (0) instead of null.
   */
  public static final int WX_BIND_NO = 0;
  public static final int WX_BIND_YES = 1;
  /**
   * Values named for is_vip; setIs_vip does not compare against them, so any Integer, or null, can
   * be stored and read back.
   */
  public static final int IS_VIP_NO = 0;
  public static final int IS_VIP_YES = 1;

  /**
   * Fields prefixed pool_ parallel the room_ and plain visit fields by name, but each has its own
   * setter and nothing here copies or syncs values between the two sets.
   */
  private Integer pool_status;
  private String pool_image;
  private Integer switch_reward;
  /**
   * Long, unlike the Integer live_id, so ids past Integer.MAX_VALUE fit here; unboxing a null
   * value to long throws NullPointerException.
   */
  private Long pano_media_id;
  private Integer subscribe;
  private String pool_custom_barcode;
  /**
   * Times such as subscribe_time, last_login_time and the expire fields are Strings, so no parsing
   * or time zone handling happens in this class and any format is stored as given.
   */
  private String subscribe_time;
  /**
   * Visit counters come in pairs for day, week, month, year and whole, one plain and one with the
   * _pv suffix, and each pair also has a pool_ copy; all twenty are independent Integers and no
   * totals are derived here.
   */
  private Integer day_visit_count_pv;
  private Integer pool_year_visit_count_pv;
  private String room_description;
  /**
   * The setter stores the caller's AuthInfo object itself, so later changes made through that
   * reference are seen through getAuthInfo.
   */
  private AuthInfo authInfo;
  private Integer month_visit_count_pv;
  private String idcard;
  private String pool_expire;
  private String room_cover;
  /**
   * live_count, finish_count and not_finish_count are stored separately; no sum or consistency
   * check ties them together.
   */
  private Integer live_count;
  private Integer week_visit_count_pv;
  private Integer mobile_is_active;
  private String room_barcode;
  private String room_vpp_name;
  private Integer switch_live_create_remind;
  private String wx_nickname;
  /**
   * Amounts (money, all_income, today_income, show_money) are Double, so they carry binary
   * floating-point values, and a null amount throws when unboxed to double.
   */
  private Double money;
  private Integer vkey;
  private Integer pool_day_visit_count;
  private String room_custom_barcode;
  /**
   * level and exp are separate Integers; nothing in this class computes one from the other or
   * raises level when exp changes.
   */
  private Integer level;
  private Integer pool_whole_visit_count;
  private Double all_income;
  private String domain;
  private Integer pool_month_visit_count_pv;
  private Integer pool_whole_visit_count_pv;
  private Double today_income;
  private String room_name;
  private Integer pool_day_visit_count_pv;
  private Integer day_visit_count;
  /**
   * show_expire and format_show_expire are independent fields; setting one leaves the other
   * unchanged, so a caller must keep both in step itself.
   */
  private String show_expire;
  private Integer is_vip;
  /**
   * Integer, narrower than the Long pano_media_id, so values above Integer.MAX_VALUE cannot be
   * held.
   */
  private Integer live_id;

  private String room_vpp_barcode;
  private Integer exp;
  private String format_show_expire;
  private Double show_money;
  private Integer week_visit_count;
  private String room_background_pc;
  /**
   * index_show_type and show_sign_type are plain Integers with no constants or range checks in
   * this class.
   */
  private Integer index_show_type;
  private String last_login_time;
  private Integer show_sign_type;
  private String folder;
  private String pool_description;
  private String mobile;
  private Integer month_visit_count;
  private String salt;
  private Integer sex;
  private String pool_name;

  /**
   * package_expire and package_status are stored separately; nothing here sets the status from the
   * expiry string.
   */
  private String package_expire;
  private Integer package_status;
  private Integer finish_count;
  //后台是不是展示大V logo
  private Integer show_vip;
  private Integer anchor_status;
  private Integer year_visit_count_pv;
  /**
   * room_background, room_background_pc and the inherited background are three separate strings;
   * none is filled from another.
   */
  private String room_background;
  private Integer fav_count;
  private String pool_vpp_barcode;
  private Integer not_finish_count;
  /**
   * The switch_ fields are Integer rather than boolean, so they may be null or hold any value the
   * caller sets; no constants for them are declared here.
   */
  private Integer switch_share;
  private String room_image;
  private String last_login_ip;
  private Integer pool_week_visit_count;
  /**
   * Same name as Author's show_designer_status, but this class declares no constants for it;
   * Author uses 1 and 0.
   */
  private Integer show_designer_status;
  private Integer pool_week_visit_count_pv;
  private Integer switch_pv_uv;
  private Integer year_visit_count;
  private Integer pool_month_visit_count;

  private Integer whole_visit_count;
  private Integer whole_visit_count_pv;
  /**
   * Plain Integer with no constants here; it is not derived from live_id or live_count.
   */
  private Integer living_status;

  private Integer msg_count;
  private Integer pool_year_visit_count;
  private Integer login_count;
  /**
   * pool_pay_status and pool_status are independent Integers; neither is checked against
   * pool_expire.
   */
  private Integer pool_pay_status;

  /**
   * Initialized from the class constant so a new Anchor already has a bind state; setWxbind(null)
   * overwrites it with null.
   */
  private Integer wxbind = Anchor.WX_BIND_NO;
  private String wxnumber;

  /**
   * Returns null when the amount was never set, so call sites that unbox to double need a null
   * check first.
   */
  public Double getAll_income() {
    return all_income;
  }

  public Integer getAnchor_status() {
    return anchor_status;
  }

  public AuthInfo getAuthInfo() {
    return authInfo;
  }

  @Override
  public String getBackground() {
    return background;
  }

  @Override
  public String getCreate_time() {
    return create_time;
  }

  /**
   * Returns the stored count as is; nothing here increments it or resets it per period, so it
   * changes only through setDay_visit_count.
   */
  public Integer getDay_visit_count() {
    return day_visit_count;
  }

  public Integer getDay_visit_count_pv() {
    return day_visit_count_pv;
  }

  @Override
  public String getDesc() {
    return desc;
  }

  public String getDomain() {
    return domain;
  }

  public Integer getExp() {
    return exp;
  }

  public Integer getFav_count() {
    return fav_count;
  }

  public Integer getFinish_count() {
    return finish_count;
  }

  public String getFolder() {
    return folder;
  }

  public String getFormat_show_expire() {
    return format_show_expire;
  }

  @Override
  public String getHeadimgurl() {
    return headimgurl;
  }

  /**
   * The id is a String, unlike the numeric live_id and pano_media_id, so compare ids with equals
   * rather than ==.
   */
  @Override
  public String getId() {
    return id;
  }

  public String getIdcard() {
    return idcard;
  }

  public Integer getIndex_show_type() {
    return index_show_type;
  }

  /**
   * Returns the raw Integer; check for null before comparing with IS_VIP_YES, since unboxing null
   * throws.
   */
  public Integer getIs_vip() {
    return is_vip;
  }

  public String getLast_login_ip() {
    return last_login_ip;
  }

  public String getLast_login_time() {
    return last_login_time;
  }

  public Integer getLevel() {
    return level;
  }

  public Integer getLive_count() {
    return live_count;
  }

  public Integer getLive_id() {
    return live_id;
  }

  public Integer getLiving_status() {
    return living_status;
  }

  public Integer getLogin_count() {
    return login_count;
  }

  /**
   * mobile and mobile_is_active are set independently, so changing the number leaves the active
   * flag as it was.
   */
  public String getMobile() {
    return mobile;
  }

  public Integer getMobile_is_active() {
    return mobile_is_active;
  }

  public Double getMoney() {
    return money;
  }

  public Integer getMonth_visit_count() {
    return month_visit_count;
  }

  public Integer getMonth_visit_count_pv() {
    return month_visit_count_pv;
  }

  public Integer getMsg_count() {
    return msg_count;
  }

  /**
   * Returns the inherited name field, which is separate from nickname, wx_nickname, room_name and
   * pool_name; each of those has its own accessors.
   */
  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getNickname() {
    return nickname;
  }

  public Integer getNot_finish_count() {
    return not_finish_count;
  }

  public String getPackage_expire() {
    return package_expire;
  }

  public Integer getPackage_status() {
    return package_status;
  }

  public Long getPano_media_id() {
    return pano_media_id;
  }

  public String getPool_custom_barcode() {
    return pool_custom_barcode;
  }

  public Integer getPool_day_visit_count() {
    return pool_day_visit_count;
  }

  public Integer getPool_day_visit_count_pv() {
    return pool_day_visit_count_pv;
  }

  public String getPool_description() {
    return pool_description;
  }

  public String getPool_expire() {
    return pool_expire;
  }

  public String getPool_image() {
    return pool_image;
  }

  public Integer getPool_month_visit_count() {
    return pool_month_visit_count;
  }

  public Integer getPool_month_visit_count_pv() {
    return pool_month_visit_count_pv;
  }

  public String getPool_name() {
    return pool_name;
  }

  public Integer getPool_pay_status() {
    return pool_pay_status;
  }

  public Integer getPool_status() {
    return pool_status;
  }

  public String getPool_vpp_barcode() {
    return pool_vpp_barcode;
  }

  public Integer getPool_week_visit_count() {
    return pool_week_visit_count;
  }

  public Integer getPool_week_visit_count_pv() {
    return pool_week_visit_count_pv;
  }

  public Integer getPool_whole_visit_count() {
    return pool_whole_visit_count;
  }

  public Integer getPool_whole_visit_count_pv() {
    return pool_whole_visit_count_pv;
  }

  public Integer getPool_year_visit_count() {
    return pool_year_visit_count;
  }

  public Integer getPool_year_visit_count_pv() {
    return pool_year_visit_count_pv;
  }

  public String getRoom_background() {
    return room_background;
  }

  public String getRoom_background_pc() {
    return room_background_pc;
  }

  public String getRoom_barcode() {
    return room_barcode;
  }

  public String getRoom_cover() {
    return room_cover;
  }

  public String getRoom_custom_barcode() {
    return room_custom_barcode;
  }

  public String getRoom_description() {
    return room_description;
  }

  public String getRoom_image() {
    return room_image;
  }

  public String getRoom_name() {
    return room_name;
  }

  public String getRoom_vpp_barcode() {
    return room_vpp_barcode;
  }

  public String getRoom_vpp_name() {
    return room_vpp_name;
  }

  public String getSalt() {
    return salt;
  }

  public Integer getSex() {
    return sex;
  }

  public Integer getShow_designer_status() {
    return show_designer_status;
  }

  /**
   * Returns the raw string; format_show_expire is not refreshed from it.
   */
  public String getShow_expire() {
    return show_expire;
  }

  public Double getShow_money() {
    return show_money;
  }

  public Integer getShow_sign_type() {
    return show_sign_type;
  }

  public Integer getShow_vip() {
    return show_vip;
  }

  public Integer getSubscribe() {
    return subscribe;
  }

  public String getSubscribe_time() {
    return subscribe_time;
  }

  public Integer getSwitch_live_create_remind() {
    return switch_live_create_remind;
  }

  public Integer getSwitch_pv_uv() {
    return switch_pv_uv;
  }

  public Integer getSwitch_reward() {
    return switch_reward;
  }

  public Integer getSwitch_share() {
    return switch_share;
  }

  /**
   * Returns the stored value only; it is not reset per day or added into all_income here.
   */
  public Double getToday_income() {
    return today_income;
  }

  @Override
  public String getUpdate_time() {
    return update_time;
  }

  public Integer getVkey() {
    return vkey;
  }

  public Integer getWeek_visit_count() {
    return week_visit_count;
  }

  public Integer getWeek_visit_count_pv() {
    return week_visit_count_pv;
  }

  public Integer getWhole_visit_count() {
    return whole_visit_count;
  }

  public Integer getWhole_visit_count_pv() {
    return whole_visit_count_pv;
  }

  /**
   * wx_nickname is a separate field from the inherited nickname; neither accessor reads the other.
   */
  public String getWx_nickname() {
    return wx_nickname;
  }

  /**
   * Returns WX_BIND_NO until setWxbind is called, then exactly what was passed, including null.
   */
  public Integer getWxbind() {
    return wxbind;
  }

  public String getWxnumber() {
    return wxnumber;
  }

  public Integer getYear_visit_count() {
    return year_visit_count;
  }

  public Integer getYear_visit_count_pv() {
    return year_visit_count_pv;
  }

  public void setAll_income(Double all_income) {
    this.all_income = all_income;
  }

  public void setAnchor_status(Integer anchor_status) {
    this.anchor_status = anchor_status;
  }

  public void setAuthInfo(AuthInfo authInfo) {
    this.authInfo = authInfo;
  }

  /**
   * Writes the inherited field, so code holding this object as a BaseModel reads the new value
   * through getBackground.
   */
  @Override
  public void setBackground(String background) {
    this.background = background;
  }

  @Override
  public void setCreate_time(String create_time) {
    this.create_time = create_time;
  }

  public void setDay_visit_count(Integer day_visit_count) {
    // Stores the value without checks; negative counts and null are accepted.
    this.day_visit_count = day_visit_count;
  }

  public void setDay_visit_count_pv(Integer day_visit_count_pv) {
    this.day_visit_count_pv = day_visit_count_pv;
  }

  @Override
  public void setDesc(String desc) {
    this.desc = desc;
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }

  public void setExp(Integer exp) {
    this.exp = exp;
  }

  public void setFav_count(Integer fav_count) {
    this.fav_count = fav_count;
  }

  public void setFinish_count(Integer finish_count) {
    this.finish_count = finish_count;
  }

  public void setFolder(String folder) {
    this.folder = folder;
  }

  public void setFormat_show_expire(String format_show_expire) {
    this.format_show_expire = format_show_expire;
  }

  @Override
  public void setHeadimgurl(String headimgurl) {
    this.headimgurl = headimgurl;
  }

  /**
   * No format, empty or null check; the string becomes the inherited id as given.
   */
  @Override
  public void setId(String id) {
    this.id = id;
  }

  /**
   * Stored as given; no length or format check is made.
   */
  public void setIdcard(String idcard) {
    this.idcard = idcard;
  }

  public void setIndex_show_type(Integer index_show_type) {
    this.index_show_type = index_show_type;
  }

  /**
   * Accepts values other than IS_VIP_NO and IS_VIP_YES without complaint.
   */
  public void setIs_vip(Integer is_vip) {
    this.is_vip = is_vip;
  }

  public void setLast_login_ip(String last_login_ip) {
    this.last_login_ip = last_login_ip;
  }

  public void setLast_login_time(String last_login_time) {
    this.last_login_time = last_login_time;
  }

  public void setLevel(Integer level) {
    this.level = level;
  }

  public void setLive_count(Integer live_count) {
    this.live_count = live_count;
  }

  public void setLive_id(Integer live_id) {
    this.live_id = live_id;
  }

  public void setLiving_status(Integer living_status) {
    this.living_status = living_status;
  }

  public void setLogin_count(Integer login_count) {
    this.login_count = login_count;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public void setMobile_is_active(Integer mobile_is_active) {
    this.mobile_is_active = mobile_is_active;
  }

  /**
   * Stores the Double as given; no rounding to cents is applied here.
   */
  public void setMoney(Double money) {
    this.money = money;
  }

  public void setMonth_visit_count(Integer month_visit_count) {
    this.month_visit_count = month_visit_count;
  }

  public void setMonth_visit_count_pv(Integer month_visit_count_pv) {
    this.month_visit_count_pv = month_visit_count_pv;
  }

  public void setMsg_count(Integer msg_count) {
    this.msg_count = msg_count;
  }

  @Override
  public void setName(String name) {
    this.name = name;
  }

  @Override
  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public void setNot_finish_count(Integer not_finish_count) {
    this.not_finish_count = not_finish_count;
  }

  public void setPackage_expire(String package_expire) {
    this.package_expire = package_expire;
  }

  public void setPackage_status(Integer package_status) {
    this.package_status = package_status;
  }

  /**
   * Stores the Long as given; a null here later makes getPano_media_id return null.
   */
  public void setPano_media_id(Long pano_media_id) {
    this.pano_media_id = pano_media_id;
  }

  public void setPool_custom_barcode(String pool_custom_barcode) {
    this.pool_custom_barcode = pool_custom_barcode;
  }

  public void setPool_day_visit_count(Integer pool_day_visit_count) {
    this.pool_day_visit_count = pool_day_visit_count;
  }

  public void setPool_day_visit_count_pv(Integer pool_day_visit_count_pv) {
    this.pool_day_visit_count_pv = pool_day_visit_count_pv;
  }

  public void setPool_description(String pool_description) {
    this.pool_description = pool_description;
  }

  public void setPool_expire(String pool_expire) {
    this.pool_expire = pool_expire;
  }

  public void setPool_image(String pool_image) {
    this.pool_image = pool_image;
  }

  public void setPool_month_visit_count(Integer pool_month_visit_count) {
    this.pool_month_visit_count = pool_month_visit_count;
  }

  public void setPool_month_visit_count_pv(Integer pool_month_visit_count_pv) {
    this.pool_month_visit_count_pv = pool_month_visit_count_pv;
  }

  public void setPool_name(String pool_name) {
    this.pool_name = pool_name;
  }

  public void setPool_pay_status(Integer pool_pay_status) {
    this.pool_pay_status = pool_pay_status;
  }

  public void setPool_status(Integer pool_status) {
    this.pool_status = pool_status;
  }

  public void setPool_vpp_barcode(String pool_vpp_barcode) {
    this.pool_vpp_barcode = pool_vpp_barcode;
  }

  public void setPool_week_visit_count(Integer pool_week_visit_count) {
    this.pool_week_visit_count = pool_week_visit_count;
  }

  public void setPool_week_visit_count_pv(Integer pool_week_visit_count_pv) {
    this.pool_week_visit_count_pv = pool_week_visit_count_pv;
  }

  public void setPool_whole_visit_count(Integer pool_whole_visit_count) {
    this.pool_whole_visit_count = pool_whole_visit_count;
  }

  public void setPool_whole_visit_count_pv(Integer pool_whole_visit_count_pv) {
    this.pool_whole_visit_count_pv = pool_whole_visit_count_pv;
  }

  public void setPool_year_visit_count(Integer pool_year_visit_count) {
    this.pool_year_visit_count = pool_year_visit_count;
  }

  public void setPool_year_visit_count_pv(Integer pool_year_visit_count_pv) {
    this.pool_year_visit_count_pv = pool_year_visit_count_pv;
  }

  public void setRoom_background(String room_background) {
    this.room_background = room_background;
  }

  /**
   * Changes only room_background_pc; room_background and the inherited background keep their
   * values.
   */
  public void setRoom_background_pc(String room_background_pc) {
    this.room_background_pc = room_background_pc;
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

  public void setRoom_image(String room_image) {
    this.room_image = room_image;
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

  public void setSalt(String salt) {
    this.salt = salt;
  }

  public void setSex(Integer sex) {
    this.sex = sex;
  }

  public void setShow_designer_status(Integer show_designer_status) {
    this.show_designer_status = show_designer_status;
  }

  public void setShow_expire(String show_expire) {
    this.show_expire = show_expire;
  }

  public void setShow_money(Double show_money) {
    this.show_money = show_money;
  }

  public void setShow_sign_type(Integer show_sign_type) {
    this.show_sign_type = show_sign_type;
  }

  public void setShow_vip(Integer show_vip) {
    this.show_vip = show_vip;
  }

  public void setSubscribe(Integer subscribe) {
    this.subscribe = subscribe;
  }

  public void setSubscribe_time(String subscribe_time) {
    this.subscribe_time = subscribe_time;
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

  public void setToday_income(Double today_income) {
    this.today_income = today_income;
  }

  /**
   * Writes the inherited update_time; no setter here refreshes it automatically when other fields
   * change.
   */
  @Override
  public void setUpdate_time(String update_time) {
    this.update_time = update_time;
  }

  public void setVkey(Integer vkey) {
    this.vkey = vkey;
  }

  public void setWeek_visit_count(Integer week_visit_count) {
    this.week_visit_count = week_visit_count;
  }

  public void setWeek_visit_count_pv(Integer week_visit_count_pv) {
    this.week_visit_count_pv = week_visit_count_pv;
  }

  public void setWhole_visit_count(Integer whole_visit_count) {
    this.whole_visit_count = whole_visit_count;
  }

  public void setWhole_visit_count_pv(Integer whole_visit_count_pv) {
    this.whole_visit_count_pv = whole_visit_count_pv;
  }

  public void setWx_nickname(String wx_nickname) {
    this.wx_nickname = wx_nickname;
  }

  /**
   * Accepts any Integer; passing null replaces the WX_BIND_NO default, and getWxbind then returns
   * null.
   */
  public void setWxbind(Integer wxbind) {
    this.wxbind = wxbind;
  }

  public void setWxnumber(String wxnumber) {
    this.wxnumber = wxnumber;
  }

  public void setYear_visit_count(Integer year_visit_count) {
    this.year_visit_count = year_visit_count;
  }

  public void setYear_visit_count_pv(Integer year_visit_count_pv) {
    this.year_visit_count_pv = year_visit_count_pv;
  }
}
