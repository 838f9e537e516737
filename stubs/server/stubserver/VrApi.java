// Stand-in for the app's backend: the VR screens (VR home lists, a work to play, praise and follow).
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The VR home has three categories (VR videos 130, tours 121, lives 10001), each with the same
 * nine tag words: "全部" holds every public work of the category, any other word the works filed
 * under the topic of that text or shot in the city of that name. Lists page with pageIndex and
 * pageSize and report totalPage. VRHome/getProjectInfo is the public view of a work (Project with
 * scene_data, its scenes with cube faces or video qualities (original, high, smooth) and a
 * download link, more_project of the same author, switch: the player's gyro and auto-rotation from the
 * tour's settings) and records the view in the caller's history;
 * a work whose material is still being processed comes with material_status 0. Works 2010 (a
 * tour) and 2011 (a video) get tours of several scenes.
 */
final class VrApi {
    /** What only the VR area keeps, per server. */
    static final class Vr {
        final List<Category> categories = new ArrayList<>();
        /** Length in seconds of each video (180 when not known). */
        final Map<String, Integer> seconds = new HashMap<>();
    }

    static final class Category {
        final String name;
        final int objType;
        final List<Tag> tags = new ArrayList<>();

        Category(String name, int objType) {
            this.name = name;
            this.objType = objType;
        }
    }

    static final class Tag {
        final int id;
        final String content;

        Tag(int id, String content) {
            this.id = id;
            this.content = content;
        }
    }

    static final String ALL = "全部";
    static final String[] WORDS = {ALL, "城市夜景", "春日花海", "海边日落", "古镇时光", "杭州", "上海", "北京", "成都"};
    private static final Map<Store, Vr> DATA = new WeakHashMap<>();

    private VrApi() {
    }

    static synchronized Vr vr(Store s) {
        return DATA.computeIfAbsent(s, k -> {
            Vr v = new Vr();
            int n = 0;
            for (Object[] c : new Object[][]{{"VR视频", Store.VIDEO}, {"全景漫游", Store.PANO}, {"VR直播", Store.LIVE}}) {
                Category cat = new Category((String) c[0], (Integer) c[1]);
                n += 100;
                for (int i = 0; i < WORDS.length; i++) {
                    cat.tags.add(new Tag(n + i + 1, WORDS[i]));
                }
                v.categories.add(cat);
            }
            v.seconds.put("2005", 245);
            v.seconds.put("2007", 132);
            v.seconds.put("2011", 318);
            tour(s, "2010", new String[][]{{"角楼", "西北角楼", "东北角楼", "筒子河"}, {"城墙", "午门", "神武门"}});
            tour(s, "2011", new String[][]{{"默认分组", "八达岭", "慕田峪"}});
            return v;
        });
    }

    /** Gives a seeded work a tour of several groups, each {title, scene titles...}, unless it has one. */
    private static void tour(Store s, String workId, String[][] groups) {
        Store.Work w = s.works.get(workId);
        if (w == null || s.tours.containsKey(workId)) {
            return;
        }
        EditApi.Tour t = EditApi.tour(s, w);
        t.groups.clear();
        int n = 0;
        for (String[] g : groups) {
            EditApi.Group group = new EditApi.Group();
            group.id = s.newId();
            group.title = g[0];
            for (int i = 1; i < g.length; i++) {
                EditApi.Scene sc = new EditApi.Scene();
                sc.id = s.newId();
                sc.mediaId = w.id + "_" + ++n;
                sc.title = g[i];
                sc.thumb = s.img("thumb_" + sc.mediaId);
                sc.video = w.objType == Store.VIDEO;
                sc.url = sc.video ? s.file("video_" + sc.mediaId + ".mp4") : s.img("pano_" + sc.mediaId);
                group.scenes.add(sc);
            }
            t.groups.add(group);
        }
    }

    static void register(Router r) {
        r.on("VRHome/getDataForVRHome", VrApi::getDataForVRHome);
        r.on("VRHome/getPanoramaVideoInVR", VrApi::getPanoramaVideoInVR);
        r.on("VRHome/getPanoramaTourInVR", VrApi::getPanoramaTourInVR);
        r.on("VRHome/getProjectInfo", VrApi::getProjectInfo);
        r.on("VRHome/doPraise", VrApi::doPraise);
        r.on("VRIndex/doFocus", VrApi::doFocus);
    }

    /** The categories with their tags (VRHome {name, obj_type, tags: [VRTag]}). */
    static Map<String, Object> getDataForVRHome(Call c) {
        List<Object> out = new ArrayList<>();
        for (Category cat : vr(c.store).categories) {
            List<Object> tags = new ArrayList<>();
            for (Tag t : cat.tags) {
                tags.add(Views.obj("id", t.id, "obj_type", cat.objType, "content", t.content));
            }
            out.add(Views.obj("name", cat.name, "obj_type", cat.objType, "tags", tags));
        }
        return Router.ok(out, "");
    }

    /** tag_id, pageIndex, pageSize: the tag's videos as VRVideo rows (time "m:ss"). */
    static Map<String, Object> getPanoramaVideoInVR(Call c) {
        Store s = c.store;
        List<Object> rows = new ArrayList<>();
        for (Store.Work w : tagged(c, Store.VIDEO)) {
            int sec = vr(s).seconds.getOrDefault(w.id, 180);
            String u = s.abs(w.mediaUrl);
            rows.add(Views.obj("id", Integer.parseInt(w.id), "name", w.name, "thumburl", s.abs(w.thumb),
                    "time", String.format("%d:%02d", sec / 60, sec % 60), "create_time", (int) (w.created / 1000),
                    "video", Views.obj("original", u, "high", u, "smooth", u)));
        }
        return paged(c, rows);
    }

    /** tag_id, pageIndex, pageSize: the tag's tours as Project rows. */
    static Map<String, Object> getPanoramaTourInVR(Call c) {
        List<Object> rows = new ArrayList<>();
        for (Store.Work w : tagged(c, Store.PANO)) {
            rows.add(Views.work(c.store, w, c.meId()));
        }
        return paged(c, rows);
    }

    /** id, or xid (the id a shared link carries) alone: a public or own work to play. */
    static Map<String, Object> getProjectInfo(Call c) {
        Store s = c.store;
        vr(s);
        Store.Work w = s.works.get(String.valueOf(c.text("id") != null ? c.text("id") : c.text("xid")));
        String me = c.meId();
        if (w == null || w.objType == Store.LIVE || !(w.open || w.anchorId.equals(me))) {
            throw Router.fail("作品不存在或已删除");
        }
        s.recordView(me, w.id);
        Views.J j = EditApi.project(s, w, me);
        for (Object g : (List<?>) j.get("scene_data")) {
            for (Object o : (List<?>) ((Views.J) g).get("scenes")) {
                Views.J sc = (Views.J) o;
                if (sc.containsKey("video")) {
                    String u = (String) sc.get("url");
                    sc.put2("download_url", u).put2("video", Views.obj("original", u, "high", u + "?quality=high", "smooth", u + "?quality=smooth"));
                } else {
                    String face = "cube_" + sc.get("media_id") + "_";
                    sc.put2("images", Views.obj("preview", sc.get("url"), "cube", Views.obj(
                            "b", s.abs(s.img(face + "b")), "d", s.abs(s.img(face + "d")), "f", s.abs(s.img(face + "f")),
                            "l", s.abs(s.img(face + "l")), "r", s.abs(s.img(face + "r")), "u", s.abs(s.img(face + "u")))));
                }
            }
        }
        List<Object> more = new ArrayList<>();
        for (Store.Work o : s.worksWhere(o -> o.open && o.anchorId.equals(w.anchorId) && o != w && o.objType != Store.LIVE)) {
            if (more.size() < 6) {
                more.add(Views.work(s, o, me));
            }
        }
        EditApi.Tour t = EditApi.tour(s, w);
        j.put2("more_project", more).put2("material_status", w.processing ? 0 : 1).put2("switch", Views.obj(
                "enablegyro", t.gravity, "autorotate", t.autoRotation, "showgyro", 1, "showautorotate", 1));
        return Router.ok(j, "");
    }

    /** obj_id, obj_type (a work's type, or 23002/23003 for a topic or place), op (1 like, 2 undo). */
    static Map<String, Object> doPraise(Call c) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        String id = c.text("obj_id");
        int type = c.integer("obj_type", 0), op = c.integer("op", 1);
        if (type == Store.TOPIC || type == Store.PLACE) {
            if (!(type == Store.TOPIC ? s.topics.containsKey(id) : s.districts.containsKey(id))) {
                throw Router.fail("内容不存在");
            }
            Set<String> fav = s.favourites.computeIfAbsent(me.id, k -> new LinkedHashSet<>());
            String key = type + ":" + id;
            if (op == 1) {
                fav.add(key);
            } else {
                fav.remove(key);
            }
            return Router.ok(op == 1 ? "收藏成功" : "已取消收藏");
        }
        Store.Work w = id == null ? null : s.works.get(id);
        if (w == null) {
            throw Router.fail("作品不存在或已删除");
        }
        Set<String> liked = s.likes.computeIfAbsent(me.id, k -> new LinkedHashSet<>());
        if (op == 1) {
            if (liked.add(w.id) && !w.anchorId.equals(me.id)) {
                s.remind(w.anchorId, me.id, Store.REMIND_PRAISE, me.nickname + " 赞了你的作品《" + w.name + "》", w.id, String.valueOf(w.objType));
            }
            return Router.ok("点赞成功");
        }
        liked.remove(w.id);
        return Router.ok("已取消点赞");
    }

    /** id (the anchor), target_type (2: a person), op (1 follow, 2 unfollow). */
    static Map<String, Object> doFocus(Call c) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        Store.Anchor a = s.anchors.get(String.valueOf(c.text("id")));
        if (a == null) {
            throw Router.fail("用户不存在");
        }
        if (a == me) {
            throw Router.fail("不能关注自己");
        }
        Set<String> mine = s.following.computeIfAbsent(me.id, k -> new LinkedHashSet<>());
        if (c.integer("op", 1) == 2) {
            mine.remove(a.id);
            return Router.ok(0, "已取消关注");
        }
        if (mine.add(a.id)) {
            s.remind(a.id, me.id, Store.REMIND_FOCUS, me.nickname + " 关注了你", me.id, "21017");
        }
        return Router.ok(1, "关注成功");
    }

    // ---------------------------------------------------------------- helpers

    /** The public works of a category's type under the tag named by tag_id. */
    static List<Store.Work> tagged(Call c, int type) {
        Store s = c.store;
        Tag tag = null;
        for (Category cat : vr(s).categories) {
            for (Tag t : cat.tags) {
                if (cat.objType == type && t.id == c.integer("tag_id", -1)) {
                    tag = t;
                }
            }
        }
        if (tag == null) {
            throw Router.fail("标签不存在");
        }
        String word = tag.content;
        return s.worksWhere(w -> w.open && w.objType == type && matches(s, w, word));
    }

    /** Whether a work is filed under a tag word: every work for "全部", else its topic or city by that name. */
    static boolean matches(Store s, Store.Work w, String word) {
        if (ALL.equals(word)) {
            return true;
        }
        Store.District d = s.districts.get(w.districtId);
        return d != null && d.name.equals(word)
                || w.topicIds.stream().anyMatch(id -> s.topics.containsKey(id) && s.topics.get(id).content.equals(word));
    }

    /** One page of rows with the paging fields of the VR lists (count, pageIndex, totalPage, total). */
    static Views.J paged(Call c, List<Object> rows) {
        int size = Math.max(1, c.integer("pageSize", 10)), index = Math.max(1, c.integer("pageIndex", 1));
        return Router.page(rows, index, size).put2("count", size).put2("pageIndex", index)
                .put2("totalPage", (rows.size() + size - 1) / size);
    }
}
