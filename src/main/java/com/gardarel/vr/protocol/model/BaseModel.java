/*
 * Holds one record of JSON data in a single wide class that Jackson maps to and from JSON. It
 * covers projects, media, users, locations, music and hotspot entries through one set of mostly
 * public fields with matching accessors. Nested lists and child fields reuse BaseModel itself, so
 * hotspots, icon lists, the current scene and the selected music form a tree of the same type. A
 * few derived checks read these fields: getBuilding reads status, getHasMusic reads the music name
 * and URL, hasLocation parses the coordinates, and the is* helpers compare id or type against
 * fixed strings. Equality and hashing depend only on id, and getLiteModel builds a shallow copy of
 * a chosen subset of fields.
 */
package com.gardarel.vr.protocol.model;

import com.melsatra.sdkmedia.work.WorkWrapper;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, which getLiteModel uses and which lets Jackson
 * create instances before filling fields. Every field is public, so code may bypass the setters.
 * The accessors here only read or write their field and add no checks.
 */
public class BaseModel {

    /**
     * Integer codes of the same int type as obj_type. They are distinct from the String field
     * type, which isTaiYangGuang compares against its own literal, so a code from this group never
     * takes part in that check.
     */
    public static final int OBJ_TYPE_VR_SPACE = 3;             //全景空间
    public static final int OBJ_TYPE_VR_SHI_PIN = 130;          //视频
    public static final int OBJ_TYPE_VR_ZHI_BO = 10001;          //直播
    public static final int OBJ_TYPE_TIAN_KONG_ZHI_CHENG = 21004;     //天空之城
    public static final int OBJ_TYPE_VR_MAN_YOU = 121;          //漫游
    public static final int OBJ_TYPE_WEN_ZHANG = 23011;         //文章
    public static final int OBJ_TYPE_WX_YONG_HU = 21018;     //微信用户
    public static final int OBJ_TYPE_YONG_HU = 21017;     //普通用户
    public static final int OBJ_TYPE_TOPIC = 23002;   //话题
    public static final int OBJ_TYPE_LOCATION = 23003;         //位置
    public static final int OBJ_TYPE_ZHI_HUI_CHENG_SHI = 22001;//城市


    /**
     * Integer build codes of the same type as the int field build_status. getBuilding does not use
     * them: it reads the String field status and compares it against its own string literals, so
     * changing a constant here leaves getBuilding unchanged.
     */
    public static final int BUILD_STATUS_UPLOAD_SUC = 1;
    public static final int BUILD_STATUS_UPLOAD_FAIL = 2;
    public static final int BUILD_STATUS_IN_SERVER = 3;
    public static final int BUILD_STATUS_START_HANDLE = 4;
    public static final int BUILD_STATUS_SUC = 5;
    public static final int BUILD_STATUS_FAIL = 6;
    public String thumb_status;

    /**
     * Sentinel ids kept in the same id field as ordinary ids; isMoreMusic, isNoMusic and
     * isNoEffects test for the first three. Because equals and hashCode use only id, any two
     * entries carrying the same sentinel compare equal and collapse to one element in a hash set.
     */
    public static final String ID_MORE_MUSIC = "-1";
    public static final String ID_NO_MUSIC = "-2";
    public static final String ID_NO_EFFECTS = "-3";
    public static final String ID_CUR_MUSIC = "-4";

    /**
     * Pairs of 1/0 flag values. praise starts at 0, so a new instance reads as PRAISE_NO until a
     * value is set.
     */
    public static final int FOCUS_YES = 1;
    public static final int FOCUS_NO = 0;

    public static final int PRAISE_YES = 1;
    public static final int PRAISE_NO = 0;

    public static final int MORE_YES = 1;
    public static final int MORE_NO = 0;

    /**
     * switch is a Java keyword, so the field takes another name and the annotation binds it to the
     * JSON key switch.
     */
    @JsonProperty("switch")
    public ProjectSwitch myswitch;

    public String image_id;

    public String description;

    public String playtime;

    public String type;
    /**
     * The only field that equals and hashCode read; it is also compared with the ID_* sentinels.
     */
    public String id; // 项目ID
    public String pid;
    public String title;
    public String gid; // 公司id
    public String fid;
    public String media_id; // 媒体ID
    public String anchor_id; // 主播ID
    public String cid; // 分类ID
    public String name; // 项目名称
    public String tip_type; // 上传状态类型
    public String file_name; // 文件名称
    public String size; // 原图尺寸
    public String size_for_small; // 小尺寸
    public String size_for_big; // 大尺寸
    public String width; // 宽度
    public String height; // 高度
    public String start_time; // 开始时间
    public String create_time; // 创建时间
    public String update_time; // 更新时间
    /**
     * Read by getBuilding as text, so a value must match the exact string form: "05" is not
     * treated like "5".
     */
    public String status; // 状态
    public String deleted; // 0 不删除
    public String public_show; // 1 用户可见（公开）  /2 用户不可见（不公开）
    public String pool_id;//fusion集群ID
    public String body_compound_id; // fusion合成ID
    public String file_size; // 文件大小
    public String url; // 文件位置
    /**
     * Kept as text together with longitude, and parsed only when hasLocation is called.
     */
    public String latitude; // 纬度
    public String longitude; // 经度
    public String build_time; // 合成时间
    /**
     * Primitive int, so a missing value reads as 0, which is not one of the BUILD_STATUS codes.
     * getLiteModel does not copy it.
     */
    public int build_status;

    //其他
    public String icon; //专辑封面ICON
    public String thumburl; //当前图片的缩略图地址
    /**
     * Boxed Booleans initialised to false. Their setters accept null, and a caller that then
     * unboxes a getter result, for example in an if condition, would throw NullPointerException.
     */
    public Boolean selected = false; // 是否已选中
    public Boolean isBuilding = false; // 是否正在合成中的项目
    public String edit_url; //编辑页url，用于移动端

    public int praise = 0; //是否已赞(1 or 0)
    public int praise_count; //被赞数量
    public int comment_count; //评论数量
    public int share_count; //分享数量

    public String brief;//摘要描述
    public String nickname; //用户昵称
    public String headimgurl; //用户头像
    /**
     * getLiteModel copies project by reference but leaves more_project unset, so a lite copy has
     * only the first list.
     */
    public List<Project> project; //全景空间of领域of地区
    public List<Project> more_project; //全景空间of领域of地区
    public int count;
    public String click_url;//跳转地址
    public int obj_type;//存在类型
    public String krpano_id; // krpanoID
    public int switch_krpano; // switch_krpano
    public int switch_gravity; // switch_gravity
    public int auto_rotation;
    public int switch_recommend; // switch_recommend
    public int switch_totop; // switch_totop
    public VideoUrls video; // videoUrls
    public String download_url; // download_url
    public Images images; // 详情图片
    public List<String> scene; // 场景
    public String img_url; // 动态的地址
    public String time; // 发布时间
    public String cover_url; // 封面图片的地址
    public String cover_id; // 封面图片的ID
    /**
     * The annotations pin the JSON keys to the capitalised names. This keeps the keys independent
     * of how Jackson would name the getIconList and getActionIconList accessors.
     */
    @JsonProperty("IconList")
    public List<BaseModel> IconList;
    @JsonProperty("ActionIconList")
    public List<BaseModel> ActionIconList;
    public List<BaseModel> getIconList() {return IconList;}
    public void setIconList(List<BaseModel> iconList) {IconList = iconList; }
    public List<BaseModel> getActionIconList() { return ActionIconList;}
    public void setActionIconList(List<BaseModel> actionIconList) {ActionIconList = actionIconList;}
    /**
     * A nested instance of this same class. getLiteModel shares this reference, so edits through
     * the copy change the original's nested object.
     */
    public BaseModel e_snow_extra;
    public ShadeInfo shade_floor;
    public ShadeInfo shade_sky;

    public String ath;
    public String atv;
    public String dbstatus;
    public String dburl;
    public String targetScene;
    public String tel;

    /**
     * A list of nested BaseModel entries. A lite copy shares this list object, so adding or
     * removing a hotspot through either instance is visible in both.
     */
    public List<BaseModel> hotspots;

    /**
     * floorInfo and door_status are not carried over by getLiteModel and stay null and 0 in a
     * copy.
     */
    public BaseModel floorInfo;

    /**
     * 图集
     */
    public List<SceneData> scene_data;
    public int door_status;

    /**
     * 直播
     */
    public String live_status; //0 直播结束 1 直播中 2 直播前

    public String background; //背景图

    public int pv;//热度 点赞+浏览（次行为可重复）

    public Anchor anchorInfo;

    public String curSelectEffectType;

    /**
     * Of the three nested music models, getLiteModel copies only curSelectMusic; music and voice
     * stay null in a copy.
     */
    public BaseModel curSelectMusic;
    public Boolean applyToMusic = false;

    public BaseModel music;
    public BaseModel voice;

    /**
     * musicname and bgmscurl together decide getHasMusic. music_name and music_url below are
     * separate fields and do not affect it.
     */
    public String musicname;
    public String bgmscurl;
    public String closeMusic;
    public int musicLoop;
    public String voiceurl;
    public String voicename;
    public String closeVoice;
    public int voiceLoop;

    /**
     * Exposed through getPlaying and setPlaying rather than accessor names built from the field
     * name.
     */
    public Boolean isPlaying=false;

    public String music_url;
    public String music_name;

    public Boolean applyToEffect = false;
    public Boolean editHostSpot = false;


    /**
     * Together with ath, atv and editHostSpot, these are all copied by getLiteModel.
     */
    public String h5TmpAth;
    public String h5TmpAtv;
    public String h5TmpHotSpotName;

    public int is_relate;

    public String address;

    public String district_name;
    public int focus;

    /**
     * 分享
     */
    public String appplacard;
    public String videoshare;
    public WxShare wxShare;
    public WbShare wbShare;

    /**
     * 用于视频或图片上传使用
     */
    public WorkWrapper workWrapper;

    public String location;
    public String unit;
    public String location_name;
    public String location_id;
    public String content;
    public String desc;
    public int discuss_status;
    public int discuss_count ;

    public String admin_top_status;//置顶
    public String admin_recommend_status;//推荐
    public String admin_tag_top_status;//标签置顶

    public int project_count;
    public int pano_count;
    public int fans_count;
    public int focus_count;
    public int scene_count;
    public int subscribe_status;
    public List<Tag> tagList;
    /**
     * Of this group, getLiteModel copies is_publish, open_status, visit_count, material_status and
     * material_type. publish_status, publish_url, isshow, platform and the preview fields are not
     * copied.
     */
    public int is_publish;
    public int publish_status;
    public String publish_url;
    public int isshow;
    public int platform;
    public int open_status;
    public int preview_status;
    public String preview_url;
    public int preview_expire;
    /**
     * A long, unlike the other counters, so assigning it to an int needs an explicit cast.
     */
    public long visit_count;
    public int material_status;//使用状态(0-未使用，1-已使用)
    public int material_type;//类型(1-楼栋；2-分拣)


    /**
     * Derives its answer from status, not from the isBuilding field. It returns false only when
     * status is exactly one of the five listed strings and true otherwise. For example, status "5"
     * gives false and status "3" gives true. A null status also gives true, because each equals
     * call on a literal returns false for null. setBuilding does not change this result.
     */
    public boolean getBuilding() {
        return !("5".equals(status) || "6".equals(status) || "2".equals(status) || "101".equals(status) || "203".equals(status));
    }

    public Boolean getApplyToMusic() {
        return applyToMusic;
    }

    public void setApplyToMusic(Boolean applyToMusic) {
        this.applyToMusic = applyToMusic;
    }

    public String getMusicname() {
        return musicname;
    }

    public void setMusicname(String musicname) {
        this.musicname = musicname;
    }

    /**
     * Requires both musicname and bgmscurl to be non-null and non-empty, so musicname "a" with
     * bgmscurl "" gives false. A string of spaces counts as present. The result is boxed but never
     * null.
     */
    public Boolean getHasMusic() {
        return musicname!=null&&musicname.length()>0&&bgmscurl!=null&&bgmscurl.length()>0;
    }

    /**
     * Returns the boxed field unchanged, so it is null after setPlaying(null).
     */
    public Boolean getPlaying() {
        return this.isPlaying;
    }

    public void setPlaying(Boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public BaseModel getCurSelectMusic() {
        return curSelectMusic;
    }

    /**
     * Stores the reference without copying, so later changes made to m show through this model.
     */
    public void setCurSelectMusic(BaseModel m) {
        this.curSelectMusic = m;
    }

    public Boolean getEditHostSpot() {
        return editHostSpot;
    }

    public void setEditHostSpot(Boolean editHostSpot) {
        this.editHostSpot = editHostSpot;
    }

    public BaseModel getE_snow_extra() {
        return e_snow_extra;
    }

    public void setE_snow_extra(BaseModel e_snow_extra) {
        this.e_snow_extra = e_snow_extra;
    }

    public String getAtv() {
        return atv;
    }

    public void setAtv(String atv) {
        this.atv = atv;
    }

    public void setAth(String ath) {
        this.ath = ath;
    }

    public String getAth() {
        return ath;
    }

    public String getH5TmpAth() {
        return h5TmpAth;
    }

    public void setH5TmpAth(String h5TmpAth) {
        this.h5TmpAth = h5TmpAth;
    }

    public String getH5TmpAtv() {
        return h5TmpAtv;
    }

    public void setH5TmpAtv(String h5TmpAtv) {
        this.h5TmpAtv = h5TmpAtv;
    }

    public String getH5TmpHotSpotName() {
        return h5TmpHotSpotName;
    }

    public void setH5TmpHotSpotName(String h5TmpHotSpotName) {
        this.h5TmpHotSpotName = h5TmpHotSpotName;
    }

    public String getDburl() {
        return dburl;
    }

    public void setDburl(String dburl) {
        this.dburl = dburl;
    }

    public String getDbstatus() {
        return dbstatus;
    }

    public void setDbstatus(String dbstatus) {
        this.dbstatus = dbstatus;
    }

    /**
     * Returns the stored list itself rather than a copy, so callers that modify it change this
     * model's hotspots.
     */
    public List<BaseModel> getHotspots() {
        return hotspots;
    }

    public void setHotspots(List<BaseModel> hotspots) {
        this.hotspots = hotspots;
    }

    public String e_snow;  //-1 取消上传白天 1 取消上传背光 2 仅客户端保存白天 3 仅客户端保存白光 0 客户端跟服务端都保存
    public String getE_snow() { return e_snow;}
    public void setE_snow(String e_snow) {this.e_snow = e_snow;}


    /**
     * Null-safe: a null id gives false rather than throwing. isNoEffects and isMoreMusic below use
     * the same pattern, each against its own sentinel.
     */
    public boolean isNoMusic() {
        return this.id != null && this.id.equals(ID_NO_MUSIC);
    }
    public boolean isNoEffects() {
        return this.id != null && this.id.equals(ID_NO_EFFECTS);
    }
    public boolean isMoreMusic() {
        return this.id != null && this.id.equals(ID_MORE_MUSIC);
    }


    /**
     * Compares the String type field with "11" exactly, so " 11" or "011" do not match, and null
     * gives false.
     */
    public boolean isTaiYangGuang() {
        return this.type != null && this.type.equals("11");
    }


    public String getTitle() {
        return title;
    }

    public String getTel() {return tel;}

    public void setTel(String tel) {this.tel = tel;}

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPlaytime() {
        return playtime;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public int getMaterial_status() {
        return material_status;
    }

    public void setMaterial_status(int material_status) {
        this.material_status = material_status;
    }

    public int getMaterial_type() {
        return material_type;
    }

    public void setMaterial_type(int material_type) {
        this.material_type = material_type;
    }

    public long getVisit_count() {
        return visit_count;
    }

    public void setVisit_count(long visit_count) {
        this.visit_count = visit_count;
    }


    public int getOpen_status() {
        return open_status;
    }

    public void setOpen_status(int open_status) {
        this.open_status = open_status;
    }

    /**
     * Both strings must be non-null and parse to values strictly above zero, so "0" or any
     * negative coordinate gives false. For example, latitude "31.2" with longitude "121.5" gives
     * true, while latitude "-33.9" gives false. The null checks run first because &&
     * short-circuits. A non-numeric or empty string still reaches Double.valueOf and throws
     * NumberFormatException instead of returning false.
     */
    public boolean hasLocation() {
        return  this.latitude != null && this.longitude != null && Double.valueOf(this.latitude) > 0 && Double.valueOf(this.longitude) > 0;

    }

    /**
     * 复制出一个新的对象，带上指定对象的常用字段
     */
    public BaseModel getLiteModel(BaseModel model) {
        // Reads only from the argument, never from this, so the receiver can be any instance; a
        // null argument throws NullPointerException on the first field read. Each assignment
        // copies a reference or primitive, so the result is shallow: lists, nested models, share
        // objects and anchorInfo are shared with the source. Fields not assigned below keep the
        // defaults of a new instance, among them fid, build_status, scene_data, floorInfo, music,
        // voice, workWrapper, publish_status, publish_url and the preview fields.
        BaseModel liteModel = new BaseModel();
        liteModel.myswitch = model.myswitch;
        liteModel.image_id = model.image_id;
        liteModel.description = model.description;
        liteModel.playtime = model.playtime;
        liteModel.id = model.id;
        liteModel.pid = model.pid;
        liteModel.title = model.title;
        liteModel.gid = model.gid;
        liteModel.media_id = model.media_id;
        liteModel.anchor_id = model.anchor_id;
        liteModel.cid = model.cid;
        liteModel.name = model.name;
        liteModel.file_name = model.file_name;
        liteModel.thumb_status = model.thumb_status;
        liteModel.size = model.size;
        liteModel.size_for_small = model.size_for_small;
        liteModel.size_for_big = model.size_for_big;
        liteModel.width = model.width;
        liteModel.height = model.height;
        liteModel.start_time = model.start_time;
        liteModel.create_time = model.create_time;
        liteModel.update_time = model.update_time;
        liteModel.status = model.status;
        liteModel.deleted = model.deleted;
        liteModel.public_show = model.public_show;
        liteModel.pool_id = model.pool_id;
        liteModel.body_compound_id = model.body_compound_id;
        liteModel.file_size = model.file_size;
        liteModel.url = model.url;
        liteModel.latitude = model.latitude;
        liteModel.longitude = model.longitude;
        liteModel.build_time = model.build_time;
        liteModel.thumburl = model.thumburl;
        liteModel.selected = model.selected;
        liteModel.isBuilding = model.isBuilding;
        liteModel.edit_url = model.edit_url;
        liteModel.praise = model.praise;
        liteModel.praise_count = model.praise_count;
        liteModel.comment_count = model.comment_count;
        liteModel.share_count = model.share_count;
        liteModel.brief = model.brief;
        liteModel.nickname = model.nickname;
        liteModel.headimgurl = model.headimgurl;
        liteModel.project = model.project;
        liteModel.count = model.count;
        liteModel.click_url = model.click_url;
        liteModel.obj_type = model.obj_type;
        liteModel.krpano_id = model.krpano_id;
        liteModel.switch_krpano = model.switch_krpano;
        liteModel.switch_gravity = model.switch_gravity;
        liteModel.auto_rotation = model.auto_rotation;
        liteModel.switch_recommend = model.switch_recommend;
        liteModel.switch_totop = model.switch_totop;
        liteModel.video = model.video;
        liteModel.download_url = model.download_url;
        liteModel.images = model.images;
        liteModel.scene = model.scene;
        liteModel.img_url = model.img_url;
        liteModel.time = model.time;
        liteModel.cover_url = model.cover_url;
        liteModel.cover_id = model.cover_id;
        liteModel.type = model.type;
        liteModel.tip_type = model.tip_type;
        liteModel.e_snow = model.e_snow;
        liteModel.IconList = model.IconList;
        liteModel.ActionIconList = model.ActionIconList;
        liteModel.e_snow_extra = model.e_snow_extra;
        liteModel.ath = model.ath;
        liteModel.atv = model.atv;
        liteModel.dbstatus = model.dbstatus;
        liteModel.dburl = model.dburl;
        liteModel.shade_floor = model.shade_floor;
        liteModel.shade_sky = model.shade_sky;
        // curScene is declared further down the class and is copied by reference like the other
        // nested models.
        liteModel.curScene = model.curScene;
        liteModel.h5TmpAth = model.h5TmpAth;
        liteModel.h5TmpAtv = model.h5TmpAtv;
        liteModel.h5TmpHotSpotName = model.h5TmpHotSpotName;
        liteModel.editHostSpot = model.editHostSpot;
        liteModel.curSelectEffectType = model.curSelectEffectType;
        liteModel.applyToEffect = model.applyToEffect;
        liteModel.hotspots = model.hotspots;
        liteModel.icon = model.icon;
        liteModel.tel = model.tel;
        liteModel.targetScene = model.targetScene;
        liteModel.isPlaying = model.isPlaying;
        liteModel.applyToMusic = model.applyToMusic;
        liteModel.curSelectMusic = model.curSelectMusic;
        // applyToGroud is also declared further down. Copying it keeps the boxed value, which may
        // be null if it was set that way.
        liteModel.applyToGroud = model.applyToGroud;
        liteModel.musicname = model.musicname;
        liteModel.bgmscurl = model.bgmscurl;
        liteModel.closeMusic = model.closeMusic;
        liteModel.musicLoop = model.musicLoop;
        liteModel.voiceurl = model.voiceurl;
        liteModel.voicename = model.voicename;
        liteModel.closeVoice = model.closeVoice;
        liteModel.voiceLoop = model.voiceLoop;
        liteModel.music_url = model.music_url;
        liteModel.music_name = model.music_name;
        liteModel.address = model.address;
        liteModel.district_name = model.district_name;
        liteModel.focus = model.focus;
        liteModel.appplacard = model.appplacard;
        liteModel.videoshare = model.videoshare;
        liteModel.wxShare = model.wxShare;
        liteModel.wbShare = model.wbShare;
        liteModel.location_name = model.location_name;
        liteModel.desc = model.desc;
        liteModel.content = model.content;
        liteModel.project_count = model.project_count;
        liteModel.pano_count = model.pano_count;
        liteModel.fans_count = model.fans_count;
        liteModel.unit = model.unit;
        liteModel.focus_count = model.focus_count;
        liteModel.discuss_status = model.discuss_status;
        liteModel.discuss_count = model.discuss_count;
        liteModel.scene_count = model.scene_count;
        liteModel.location = model.location;
        liteModel.location_id = model.location_id;
        liteModel.subscribe_status = model.subscribe_status;
        liteModel.tagList = model.tagList;
        liteModel.pv = model.pv;
        liteModel.live_status = model.live_status;
        liteModel.is_relate = model.is_relate;
        liteModel.anchorInfo = model.anchorInfo;
        liteModel.material_status = model.material_status;
        liteModel.is_publish = model.is_publish;
        liteModel.open_status = model.open_status;
        liteModel.visit_count = model.visit_count;
        liteModel.admin_top_status = model.admin_top_status;
        liteModel.admin_recommend_status = model.admin_recommend_status;
        liteModel.admin_tag_top_status = model.admin_tag_top_status;
        liteModel.material_type = model.material_type;
        liteModel.background = model.background;
        // The copy keeps the source's id, so when that id is non-null the copy equals the source
        // and has the same hash code.
        return liteModel;
    }

    public int getIs_relate() {
        return is_relate;
    }

    public void setIs_relate(int is_relate) {
        this.is_relate = is_relate;
    }

    public Anchor getAnchorInfo() {
        return anchorInfo;
    }

    public void setAnchorInfo(Anchor anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public int getIs_publish() {
        return is_publish;
    }

    public void setIs_publish(int is_publish) {
        this.is_publish = is_publish;
    }

    public int getSubscribe_status() {
        return subscribe_status;
    }

    public void setSubscribe_status(int subscribe_status) {
        this.subscribe_status = subscribe_status;
    }

    public int getScene_count() {
        return scene_count;
    }

    public void setScene_count(int scene_count) {
        this.scene_count = scene_count;
    }

    public int getProject_count() {
        return project_count;
    }

    public void setProject_count(int project_count) {
        this.project_count = project_count;
    }

    public int getPano_count() {
        return pano_count;
    }

    public void setPano_count(int pano_count) {
        this.pano_count = pano_count;
    }

    public int getFans_count() {
        return fans_count;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }


    public int getFocus_count() {
        return focus_count;
    }

    public void setFocus_count(int focus_count) {
        this.focus_count = focus_count;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDiscuss_status() {
        return discuss_status;
    }

    public void setDiscuss_status(int discuss_status) {
        this.discuss_status = discuss_status;
    }

    public int getDiscuss_count() {
        return discuss_count;
    }

    public void setDiscuss_count(int discuss_count) {
        this.discuss_count = discuss_count;
    }


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public String getVideoshare() {
        return videoshare;
    }

    public void setVideoshare(String videoshare) {
        this.videoshare = videoshare;
    }

    public WxShare getWxShare() {
        return wxShare;
    }

    public void setWxShare(WxShare wxShare) {
        this.wxShare = wxShare;
    }

    public WbShare getWbShare() {
        return wbShare;
    }

    public void setWbShare(WbShare wbShare) {
        this.wbShare = wbShare;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAppplacard() {
        return appplacard;
    }

    public void setAppplacard(String appplacard) {
        this.appplacard = appplacard;
    }

    public String getAdmin_top_status() {
        return admin_top_status;
    }

    public void setAdmin_top_status(String admin_top_status) {
        this.admin_top_status = admin_top_status;
    }

    public String getAdmin_recommend_status() {
        return admin_recommend_status;
    }

    public void setAdmin_recommend_status(String admin_recommend_status) {
        this.admin_recommend_status = admin_recommend_status;
    }

    public String getAdmin_tag_top_status() {
        return admin_tag_top_status;
    }

    public void setAdmin_tag_top_status(String admin_tag_top_status) {
        this.admin_tag_top_status = admin_tag_top_status;
    }

    /**
     * Reads curScene, whose declaration follows these accessors. Java allows a method body to use
     * a field declared later in the class.
     */
    public BaseModel getCurScene() {
        return this.curScene;
    }

    public void setCurScene(BaseModel curScene) {
        this.curScene = curScene;
    }

    public BaseModel curScene;
    public String getCurSelectEffectType() {
        return this.curSelectEffectType;
    }

    public void setCurSelectEffectType(String curSelectEffectType) {
        this.curSelectEffectType = curSelectEffectType;
    }

    public Boolean getApplyToEffect() {
        return applyToEffect;
    }

    public void setApplyToEffect(Boolean applyToEffect) {
        this.applyToEffect = applyToEffect;
    }

    public Boolean getApplyToGroud() {
        return applyToGroud;
    }

    public void setApplyToGroud(Boolean applyToGroud) {
        this.applyToGroud = applyToGroud;
    }

    /**
     * Initialised to false like the other boxed flags. The initialiser runs at construction no
     * matter where the field appears in the class.
     */
    public Boolean applyToGroud = false;//应用于地板;

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }


    /**
     * Writes only the isBuilding field, which isBuilding() returns. getBuilding ignores that field
     * and keeps deriving its answer from status, so the two can disagree: after setBuilding(true)
     * with status "5", isBuilding() is true and getBuilding() is false.
     */
    public void setBuilding(boolean isBuilding) {
        this.isBuilding = isBuilding;
    }
    /**
     * 用户头像
     */
    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }


    public String getPool_id() {
        return pool_id;
    }

    public void setPool_id(String pool_id) {
        this.pool_id = pool_id;
    }

    public String getBody_compound_id() {
        return body_compound_id;
    }

    public void setBody_compound_id(String body_compound_id) {
        this.body_compound_id = body_compound_id;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMusic_url() {
        return music_url;
    }

    public void setMusic_url(String music_url) {
        this.music_url = music_url;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getMedia_id() {
        return media_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public String getAnchor_id() {
        return anchor_id;
    }

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getThumb_status() {
        return thumb_status;
    }

    public void setThumb_status(String thumb_status) {
        this.thumb_status = thumb_status;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSize_for_small() {
        return size_for_small;
    }

    public void setSize_for_small(String size_for_small) {
        this.size_for_small = size_for_small;
    }

    public String getSize_for_big() {
        return size_for_big;
    }

    public void setSize_for_big(String size_for_big) {
        this.size_for_big = size_for_big;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public String getPublic_show() {
        return public_show;
    }

    public void setPublic_show(String public_show) {
        this.public_show = public_show;
    }


    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getThumburl() {
        return thumburl;
    }

    public void setThumburl(String thumburl) {
        this.thumburl = thumburl;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public String getEdit_url() {
        return edit_url;
    }

    public void setEdit_url(String edit_url) {
        this.edit_url = edit_url;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    public String getBuild_time() {
        return build_time;
    }

    public void setBuild_time(String build_time) {
        this.build_time = build_time;
    }

    /**
     * Unboxes the Boolean field, so it throws NullPointerException if the public field was set to
     * null directly. setBuilding takes a primitive and cannot store null.
     */
    public boolean isBuilding() {
        return isBuilding;
    }

    /**
     * Two models are equal when both carry the same non-null id, whatever their other fields hold.
     * The instanceof test also admits subclass instances, so a subclass object with the same id
     * equals a plain BaseModel.
     */
    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if(o == null) {
            return false;
        }
        if (o instanceof BaseModel) {
            // A null id on either side yields false unless o is this same instance.
            String otherId = ((BaseModel) o).getId();
            return otherId != null && otherId.equals(this.getId());
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only id, matching equals: equal ids give equal hashes, and a null id gives 0.
        // Because id is mutable, changing it while the instance sits in a HashSet or serves as a
        // HashMap key leaves the entry in the wrong bucket, so lookups miss it.
        String myId = this.getId();
        return myId == null ? 0 : myId.hashCode();
    }


    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public List<Project> getMore_project() {
        return more_project;
    }

    public void setMore_project(List<Project> more_project) {
        this.more_project = more_project;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    /**
     * Returns 0 when obj_type was never set, since the field is a primitive int. 0 is not one of
     * the OBJ_TYPE codes.
     */
    public int getObj_type() {
        return obj_type;
    }

    public void setObj_type(int obj_type) {
        this.obj_type = obj_type;
    }

    public int getAuto_rotation() {
        return auto_rotation;
    }

    public void setAuto_rotation(int auto_rotation) {
        this.auto_rotation = auto_rotation;
    }

    public int getSwitch_totop() {
        return switch_totop;
    }

    public void setSwitch_totop(int switch_totop) {
        this.switch_totop = switch_totop;
    }

    public int getSwitch_krpano() {
        return switch_krpano;
    }

    public void setSwitch_krpano(int switch_krpano) {
        this.switch_krpano = switch_krpano;
    }

    public int getSwitch_gravity() {
        return switch_gravity;
    }

    public void setSwitch_gravity(int switch_gravity) {
        this.switch_gravity = switch_gravity;
    }

    public int getSwitch_recommend() {
        return switch_recommend;
    }

    public void setSwitch_recommend(int switch_recommend) {
        this.switch_recommend = switch_recommend;
    }

    public VideoUrls getVideo() {
        return video;
    }

    public void setVideo(VideoUrls video) {
        this.video = video;
    }

    public Images getImages() {
        return images;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    /**
     * scene_data is not copied by getLiteModel, so a lite copy returns null here.
     */
    public List<SceneData> getScene_data() {
        return scene_data;
    }

    public void setScene_data(List<SceneData> scene_data) {
        this.scene_data = scene_data;
    }

    public List<String> getScene() {
        return scene;
    }

    public void setScene(List<String> scene) {
        this.scene = scene;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTip_type() {
        return tip_type;
    }

    public void setTip_type(String tip_type) {
        this.tip_type = tip_type;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getCover_id() {
        return cover_id;
    }

    public void setCover_id(String cover_id) {
        this.cover_id = cover_id;
    }

    public String getBgmscurl() {
        return bgmscurl;
    }

    public void setBgmscurl(String bgmscurl) {
        this.bgmscurl = bgmscurl;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    /**
     * Returns the stored list itself. A lite copy shares this same list object with its source.
     */
    public List<Tag> getTagList() {
        return tagList;
    }

    public void setTagList(List<Tag> tagList) {
        this.tagList = tagList;
    }
}
