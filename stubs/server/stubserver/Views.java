// Stand-in for the app's backend: the JSON shape of each kind of record, under the names the app's beans read.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;

/**
 * Field names and types follow the app's beans: protocol.model.BaseModel (Project, Channel, Topic,
 * History, ClosestDistrict), Anchor, Message, Tag, vrmodel.VRHome/VRTag, article.ArticleInfo,
 * AnchorAndBannerList with Banner, ContactUs, AdvInfo, VersionInfo and PanoDemo. BaseModel's
 * counters are ints and most of its other fields Strings, so numbers go out as numbers and ids,
 * coordinates and flags held as text go out as strings. Null values are left out.
 */
final class Views {
    private Views() {
    }

    /** An ordered JSON object that drops null values. */
    static final class J extends LinkedHashMap<String, Object> {
        J put2(String key, Object value) {
            if (value != null) {
                put(key, value);
            }
            return this;
        }
    }

    static J obj(Object... keyValues) {
        J j = new J();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            j.put2((String) keyValues[i], keyValues[i + 1]);
        }
        return j;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** An anchor (Anchor): profile, counters, and whether the viewer follows it. */
    static J anchor(Store s, Store.Anchor a, String viewerId) {
        int works = 0, panos = 0;
        for (Store.Work w : s.works.values()) {
            if (w.anchorId.equals(a.id)) {
                works++;
                if (w.objType == Store.PANO) {
                    panos++;
                }
            }
        }
        J j = anchorBrief(s, a);
        j.put2("mobile", a.id.equals(viewerId) ? a.mobile : null)
                .put2("mobile_is_active", a.mobile == null ? 0 : 1)
                .put2("sex", a.sex)
                .put2("level", a.level)
                .put2("is_vip", a.isVip)
                .put2("show_vip", a.isVip)
                .put2("wxbind", a.wxOpenId == null ? 0 : 1)
                .put2("anchor_status", 1)
                .put2("background", s.abs(a.background))
                .put2("pano_media_id", Long.parseLong(a.panoMediaId))
                .put2("vkey", Integer.parseInt(a.id))
                .put2("fans_count", s.fansOf(a.id))
                .put2("focus_count", s.following.getOrDefault(a.id, Set.of()).size())
                .put2("praise_count", s.praiseOfAnchor(a.id))
                .put2("project_count", works)
                .put2("pano_count", panos)
                .put2("focus", s.follows(viewerId, a.id) ? 1 : 0)
                .put2("login_count", a.loginCount)
                .put2("last_login_time", time(a.lastLogin))
                .put2("create_time", time(a.created))
                .put2("obj_type", 21017)
                .put2("authInfo", obj("auth_id", a.id));
        return j;
    }

    /** The few anchor fields that lists carry inside each item (anchorInfo). */
    static J anchorBrief(Store s, Store.Anchor a) {
        return obj("id", a.id, "nickname", a.nickname, "headimgurl", s.abs(a.headimgurl), "desc", a.desc);
    }

    /** The share card of a record (WxShare, WbShare): title, text, thumbnail and the page the card opens. */
    static J share(Store s, String title, String desc, String thumb, String page) {
        return obj("title", title, "desc", desc, "thumburl", s.abs(thumb), "click_url", s.abs(page));
    }

    /** A work (Project / BaseModel): pano 121, video 130 or live 10001. The poster page is appplacard (pid, sid). */
    static J work(Store s, Store.Work w, String viewerId) {
        Store.Anchor a = s.anchors.get(w.anchorId);
        Store.District d = s.districts.get(w.districtId);
        J j = obj("id", w.id, "name", w.name, "title", w.name, "obj_type", w.objType,
                "anchor_id", w.anchorId, "nickname", a.nickname, "headimgurl", s.abs(a.headimgurl),
                "anchorInfo", anchorBrief(s, a),
                "thumburl", s.abs(w.thumb), "cover_url", s.abs(w.cover), "img_url", s.abs(w.cover),
                "url", s.abs(w.mediaUrl),
                "description", w.desc, "desc", w.desc, "brief", w.desc,
                "praise_count", s.praiseCount(w), "praise", s.liked(viewerId, w.id) ? 1 : 0,
                "comment_count", w.commentCount, "discuss_count", w.commentCount, "share_count", w.shareCount,
                "pv", (int) w.pv, "visit_count", w.pv,
                "focus", s.follows(viewerId, w.anchorId) ? 1 : 0,
                "create_time", time(w.created), "update_time", time(w.updated), "time", time(w.created),
                "cid", w.channelId, "krpano_id", w.id, "click_url", s.abs(s.page("work_" + w.id)),
                "appplacard", s.abs(s.page("appplacard")) + "?pid=" + w.id + "&sid=" + w.id,
                "videoshare", s.abs(s.page("videoxy")) + "?pid=" + w.id + "&sid=" + w.id + "&tosid=" + w.id,
                "wxShare", share(s, w.name, w.desc, w.thumb, s.page("work_" + w.id)),
                "wbShare", share(s, w.name, w.desc, w.thumb, s.page("work_" + w.id)),
                "switch_krpano", 1, "switch_gravity", 1, "auto_rotation", 1, "switch_totop", 0,
                "public_show", w.open ? "1" : "2", "status", "1", "isshow", w.open ? 1 : 0,
                "tagList", topicTags(s, w.topicIds),
                "images", obj("preview", s.abs(w.cover), "cube", obj("b", s.abs(w.cover), "d", s.abs(w.cover),
                        "f", s.abs(w.cover), "l", s.abs(w.cover), "r", s.abs(w.cover), "u", s.abs(w.cover))));
        if (d != null) {
            j.put2("latitude", String.valueOf(d.lat)).put2("longitude", String.valueOf(d.lon))
                    .put2("address", d.name).put2("district_name", d.name)
                    .put2("location_id", d.id).put2("location_name", d.name).put2("location", d.name);
        }
        if (w.objType == Store.VIDEO || w.objType == Store.LIVE) {
            String u = s.abs(w.mediaUrl);
            j.put2("video", obj("original", u, "high", u, "smooth", u));
        }
        if (w.objType == Store.LIVE) {
            j.put2("live_status", w.liveStatus).put2("is_relate", 0);
        }
        return j;
    }

    /** A work as a history row (History): the work plus when it was last viewed. */
    static J history(Store s, Store.Work w, String viewerId, Long viewed) {
        J j = work(s, w, viewerId);
        j.put2("visit_time", viewed == null ? null : time(viewed));
        return j;
    }

    /** Topics as the tagList of a work (Tag). */
    static List<J> topicTags(Store s, List<String> ids) {
        List<J> out = new ArrayList<>();
        for (String id : ids) {
            Store.Topic t = s.topics.get(id);
            if (t != null) {
                out.add(obj("id", t.id, "content", t.content, "obj_type", Store.TOPIC, "type", Store.TOPIC));
            }
        }
        return out;
    }

    /** An article (ArticleInfo, and Project on the Retrofit path); obj_type 0 is what the app takes for an article. */
    static J article(Store s, Store.Article ar, String viewerId) {
        Store.Anchor a = s.anchors.get(ar.anchorId);
        List<J> tagList = new ArrayList<>();
        StringJoiner tagIds = new StringJoiner(",");
        for (Integer id : ar.tagIds) {
            for (Store.Tag t : s.tags) {
                if (t.id == id) {
                    tagList.add(obj("id", String.valueOf(t.id), "content", t.content, "obj_type", Store.ARTICLE, "type", Store.ARTICLE));
                    tagIds.add(String.valueOf(t.id));
                }
            }
        }
        return obj("id", ar.id, "title", ar.title, "name", ar.title, "obj_type", 0,
                "content", ar.content, "cover_url", s.abs(ar.cover), "thumburl", s.abs(ar.cover), "cover_id", ar.coverId != null ? ar.coverId : ar.id,
                "anchor_id", ar.anchorId, "nickname", a.nickname, "headimgurl", s.abs(a.headimgurl),
                "anchorInfo", anchorBrief(s, a), "tagList", tagList, "tags", tagIds.toString(),
                "top_status", ar.ownTop, "recommend_status", ar.ownRecommend,
                "admin_top_status", ar.top ? "1" : "0", "admin_recommend_status", ar.recommend ? "1" : "0",
                "admin_tag_top_status", String.valueOf(ar.tagTop), "open_status", ar.openStatus, "discuss_status", ar.discussStatus,
                "visit_count", ar.visits, "pv", (int) ar.visits, "praise_count", ar.basePraise,
                "comment_count", ar.commentCount, "discuss_count", ar.commentCount, "focus", s.follows(viewerId, ar.anchorId) ? 1 : 0,
                "create_time", time(ar.created), "update_time", time(ar.updated), "time", time(ar.created), "status", "1");
    }

    /** A channel (Channel, Project on the Retrofit path) with the number of works in it. */
    static J channel(Store s, Store.Channel c) {
        int count = 0;
        for (Store.Work w : s.works.values()) {
            if (c.id.equals(w.channelId) && w.open) {
                count++;
            }
        }
        return obj("id", c.id, "name", c.name, "title", c.name, "cover_url", s.abs(c.cover), "thumburl", s.abs(c.cover),
                "unit", c.unit, "count", count, "appplacard", s.abs(s.page("channel_" + c.id)));
    }

    /** A 3D space (BaseModel row of the pano-space list). */
    static J space(Store s, Store.Space sp) {
        Store.Anchor a = s.anchors.get(sp.anchorId);
        return obj("id", sp.id, "name", sp.name, "title", sp.name, "thumburl", s.abs(sp.thumb), "cover_url", s.abs(sp.thumb),
                "anchor_id", sp.anchorId, "nickname", a == null ? null : a.nickname,
                "latitude", sp.latitude, "longitude", sp.longitude, "height", sp.height, "type", sp.type,
                "publish_status", sp.publishStatus, "is_publish", sp.publishStatus,
                "create_time", time(sp.created), "update_time", time(sp.updated));
    }

    /** A system tag (VRTag). */
    static J vrTag(Store.Tag t) {
        return obj("id", t.id, "obj_type", Store.ARTICLE, "content", t.content);
    }

    /** A favourite topic (Topic): content, cover and the number of works filed under it. */
    static J topic(Store s, Store.Topic t) {
        int n = 0;
        for (Store.Work w : s.works.values()) {
            if (w.topicIds.contains(t.id)) {
                n++;
            }
        }
        return obj("id", t.id, "content", t.content, "name", t.content, "title", t.content, "desc", t.desc,
                "cover_url", s.abs(t.cover), "thumburl", s.abs(t.cover), "pano_count", n, "count", n, "obj_type", Store.TOPIC);
    }

    /** A favourite place (Topic with a project list, which the app shows as a subject row). */
    static J place(Store s, Store.District d, String viewerId) {
        List<J> list = new ArrayList<>();
        for (Store.Work w : s.worksWhere(w -> d.id.equals(w.districtId) && w.open)) {
            list.add(work(s, w, viewerId));
        }
        return obj("id", d.id, "name", d.name, "content", d.name, "title", d.name, "cover_url", s.abs(d.cover),
                "count", list.size(), "obj_type", Store.PLACE, "project", list.size() > 6 ? list.subList(0, 6) : list,
                "latitude", String.valueOf(d.lat), "longitude", String.valueOf(d.lon));
    }

    /** The closest district of a device login (ClosestDistrict). */
    static J district(Store s, Store.District d) {
        return obj("id", d.id, "name", d.name, "district_name", d.name, "cover_url", s.abs(d.cover),
                "latitude", String.valueOf(d.lat), "longitude", String.valueOf(d.lon), "obj_type", 22001);
    }

    /** A reminder (Message). */
    static J remind(Store s, Store.Remind r) {
        Store.Anchor from = r.fromAnchorId == null ? null : s.anchors.get(r.fromAnchorId);
        String thumb = null;
        if (r.destObjId != null && s.works.containsKey(r.destObjId)) {
            thumb = s.abs(s.works.get(r.destObjId).thumb);
        }
        return obj("id", r.id, "user_id", r.toAnchorId, "user_type", "1", "user_type_name", from == null ? "系统消息" : "用户",
                "obj_id", from == null ? 0 : Integer.parseInt(from.id), "anchor_id", from == null ? null : from.id,
                "nickname", from == null ? "系统消息" : from.nickname, "headimgurl", from == null ? s.abs(s.img("system")) : s.abs(from.headimgurl),
                "remind_type", r.remindType, "location_obj_type", r.locationObjType, "is_read", r.isRead,
                "dest_obj_id", r.destObjId, "dest_obj_type", r.destObjType, "desc", r.desc, "content", r.desc,
                "name", r.desc, "title", r.desc, "thumburl", thumb,
                "create_time", time(r.created), "update_time", time(r.created), "time", time(r.created));
    }

    /** What a device login returns (AnchorAndBannerList). */
    static J anchorAndBanners(Store s, Store.Anchor anchor, Store.District closest, String clientVersion) {
        List<J> banners = new ArrayList<>();
        int seq = 1;
        for (Store.Banner b : s.banners) {
            banners.add(obj("image_id", b.id, "title", b.title, "image_url", s.abs(b.image), "img_url", s.abs(b.image),
                    "url", s.abs(b.clickUrl), "click_url", s.abs(b.clickUrl), "obj_type", 0, "sequence", String.valueOf(seq++),
                    "platform", "4", "login_status", "0"));
        }
        J j = obj("android_count", s.androidCount,
                "update_url_pi", s.abs(s.file("firmware_pi.bin")),
                "update_url_teche", s.abs(s.file("firmware_teche.bin")),
                "update_url_lyj", s.abs(s.file("firmware_lyj.bin")),
                "anchorInfo", anchor == null ? null : anchor(s, anchor, anchor.id),
                "bannerList", banners,
                "closestDistrictInfo", closest == null ? null : district(s, closest),
                "contactUs", obj("officialAccount", "panorama_club", "serviceAccount", "panorama_service",
                        "telephoneNumber", "400-000-0000", "businessNumber", "021-00000000"),
                "demo", obj("panoMedia", List.of(s.abs(s.img("demo_pano_1")), s.abs(s.img("demo_pano_2"))),
                        "panoVideo", List.of(s.abs(s.file("demo_video_1.mp4")))));
        if (s.advert) {
            j.put2("advInfo", obj("image_url", s.abs(s.img("advert")), "big_image_url", s.abs(s.img("advert_big")),
                    "mid_image_url", s.abs(s.img("advert_mid")), "url", s.abs(s.page("advert"))));
        }
        if (newer(s.latestVersion, clientVersion)) {
            j.put2("versionInfo", obj("id", "1", "status", "1", "version", s.latestVersion,
                    "description", s.latestVersionNote, "package_url", s.abs(s.file("app-" + s.latestVersion + ".apk"))));
        }
        return j;
    }

    /** Whether dotted version a is above b (numerically, part by part); an unknown b counts as older. */
    static boolean newer(String a, String b) {
        if (b == null || b.isEmpty()) {
            return true;
        }
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static int num(String t) {
        try {
            return Integer.parseInt(t.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
