// Stand-in for the app's backend: creating works from materials and editing them (tour editor, scenes, hotspots, effects, music, masks, settings, publish), the editor's lists, caption fonts, the map search service.
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * A work made here (createProject, from the caller's panoramas or pano videos) is a Store.Work
 * plus its Tour: groups (pid "0" for top level) holding scenes, each scene with its hotspots,
 * effect (e_snow, sunshine position), music and floor/sky masks. Seeded works get a one-scene
 * tour on first use. VRIndex/getProjectInfo returns the owner's full project (Project with
 * scene_data); the edit calls name the work as krpano_id and scenes/media as "a|b" lists.
 * saveProjectData takes either a menu setting (MenuSettingRequest: the groups in order, each
 * listing its scenes) or masks (ShadeRoot). Every VRIndex endpoint here needs the owner's login.
 * v3/geocode/regeo and v3/place/text answer the map screens (AMap web-service shapes, served at
 * /v3/... for the search SDK stand-in's amap.services.url) from a small table of places.
 */
final class EditApi {
    private static final ObjectMapper JSON = new ObjectMapper();
    /** Works of one anchor that may be pinned at once. */
    static final int TOP_LIMIT = 3;

    static final class Tour {
        final List<Group> groups = new ArrayList<>();
        final List<String> tags = new ArrayList<>();
        String lat = "0", lon = "0";
        int published, visibility = 1, gravity = 1, autoRotation = 1, recommend, top;
    }

    static final class Group {
        String id, pid = "0", title;
        final List<Scene> scenes = new ArrayList<>();
    }

    static final class Scene {
        String id, title, mediaId, thumb, url, lat = "0", lon = "0", snow = "0", sunAth, sunAtv, musicName, musicUrl;
        boolean video;
        final Mask floor = new Mask(), sky = new Mask();
        final List<Map<String, Object>> hotspots = new ArrayList<>();
    }

    static final class Mask {
        int size = 100;
        String url = "", status = "off";
    }

    private EditApi() {
    }

    static void register(Router r) {
        r.on("VRIndex/createProject", EditApi::createProject);
        r.on("VRIndex/getProjectInfo", c -> Router.ok(project(c.store, own(c, c.text("id")), c.meId()), ""));
        r.on("VRIndex/updateProjectInfo", EditApi::updateProjectInfo);
        r.on("VRIndex/publishProject", EditApi::publishProject);
        r.on("VRIndex/searchTag", EditApi::searchTag);
        r.on("VRIndex/addScene", EditApi::addScene);
        r.on("VRIndex/delScene", EditApi::delScene);
        r.on("VRIndex/updateSceneInfo", EditApi::updateSceneInfo);
        r.on("VRIndex/setGroupSceneSeq", EditApi::setGroupSceneSeq);
        r.on("VRIndex/updateGroup", EditApi::updateGroup);
        r.on("VRIndex/saveProjectData", EditApi::saveProjectData);
        r.on("VRIndex/getEffectsList", c -> Router.ok(effects(c.store), ""));
        r.on("VRIndex/editSnow", EditApi::editSnow);
        r.on("VRIndex/editMusic", EditApi::editMusic);
        r.on("VRIndex/getIconList", EditApi::getIconList);
        r.on("VRIndex/addHotspot", EditApi::addHotspot);
        r.on("VRIndex/updateHotspot", EditApi::updateHotspot);
        r.on("Base/getPublicResourceCategoryList", EditApi::publicCategories);
        r.on("Base/getPublicResourceList", EditApi::publicResources);
        r.on("Showhome/getShowRecordResourceList", EditApi::showRecordResources);
        r.on("v3/geocode/regeo", EditApi::regeo);
        r.on("v3/place/text", EditApi::placeText);
    }

    // ---------------------------------------------------------------- works

    /** name, media_id ("a|b" of the caller's panoramas, or pano videos for material_type 1), latitude, longitude, tags ("w|w"), brief. */
    static Map<String, Object> createProject(Call c) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        boolean video = "1".equals(c.text("material_type"));
        String name = c.text("name");
        if (name == null) {
            throw Router.fail("请输入作品名称");
        }
        List<Store.Material> media = new ArrayList<>();
        for (String id : ids(c.text("media_id"))) {
            Store.Material m = s.materials.get(id);
            if (m == null || !m.anchorId.equals(me.id) || m.kind != (video ? Store.MAT_PANO_VIDEO : Store.MAT_PANO)) {
                throw Router.fail("素材不存在");
            }
            media.add(m);
        }
        if (media.isEmpty()) {
            throw Router.fail("请先选择素材");
        }
        Store.Work w = new Store.Work();
        w.id = s.newId();
        w.anchorId = me.id;
        w.objType = video ? Store.VIDEO : Store.PANO;
        w.name = name;
        w.desc = c.text("brief") == null ? "" : c.text("brief");
        w.cover = w.thumb = media.get(0).cover;
        w.mediaUrl = media.get(0).url;
        w.channelId = "3";
        w.created = w.updated = s.now();
        Tour t = new Tour();
        if (c.decimal("latitude") != null && c.decimal("longitude") != null) {
            t.lat = c.text("latitude");
            t.lon = c.text("longitude");
            w.districtId = s.closestDistrict(c.decimal("latitude"), c.decimal("longitude")).id;
        }
        setTags(s, w, t, c.text("tags"));
        Group g = group(s, "0", "默认分组");
        for (Store.Material m : media) {
            g.scenes.add(scene(s, m));
        }
        t.groups.add(g);
        s.works.put(w.id, w);
        s.tours.put(w.id, t);
        return Router.ok("创建成功").put2("id", w.id);
    }

    /**
     * id plus the fields sent: name, brief, thumburl, tags ("w|w|"), switch_krpano (1 public, 2
     * hidden, 0 private), switch_gravity, auto_rotation, switch_recommend, switch_totop, latitude
     * + longitude. At most TOP_LIMIT works of an anchor may be pinned.
     */
    static Map<String, Object> updateProjectInfo(Call c) {
        Store s = c.store;
        Store.Work w = own(c, c.text("id"));
        Tour t = tour(s, w);
        if (c.param("name") != null && c.text("name") == null) {
            throw Router.fail("请输入作品名称");
        }
        if (c.integer("switch_totop", t.top) == 1 && t.top == 0) {
            long pinned = s.works.values().stream().filter(o -> o.anchorId.equals(w.anchorId) && s.tours.containsKey(o.id) && s.tours.get(o.id).top == 1).count();
            if (pinned >= TOP_LIMIT) {
                throw Router.fail("置顶作品超过上限(" + TOP_LIMIT + "个)");
            }
        }
        if (c.text("name") != null) {
            w.name = c.text("name");
        }
        if (c.param("brief") != null) {
            w.desc = c.param("brief").trim();
        }
        if (c.text("thumburl") != null) {
            w.cover = w.thumb = c.text("thumburl");
        }
        if (c.param("tags") != null) {
            setTags(s, w, t, c.param("tags"));
        }
        t.visibility = c.integer("switch_krpano", t.visibility);
        w.open = t.visibility == 1;
        t.gravity = c.integer("switch_gravity", t.gravity);
        t.autoRotation = c.integer("auto_rotation", t.autoRotation);
        t.recommend = c.integer("switch_recommend", t.recommend);
        t.top = c.integer("switch_totop", t.top);
        if (c.decimal("latitude") != null && c.decimal("longitude") != null) {
            t.lat = c.text("latitude");
            t.lon = c.text("longitude");
            w.districtId = s.closestDistrict(c.decimal("latitude"), c.decimal("longitude")).id;
        }
        w.updated = s.now();
        return Router.ok("保存成功");
    }

    /** id: publishes the tour; it needs at least one scene. */
    static Map<String, Object> publishProject(Call c) {
        Store.Work w = own(c, c.text("id"));
        Tour t = tour(c.store, w);
        if (t.groups.stream().allMatch(g -> g.scenes.isEmpty())) {
            throw Router.fail("请先添加场景");
        }
        t.published = 1;
        return Router.ok("发布成功，快去分享给好友吧");
    }

    /** content, max: topics whose text contains content (tag suggestions). */
    static Map<String, Object> searchTag(Call c) {
        String word = c.text("content");
        List<Object> out = c.store.topics.values().stream()
                .filter(t -> word != null && t.content.contains(word)).limit(c.integer("max", 10))
                .map(t -> Views.obj("id", t.id, "content", t.content, "name", t.content, "obj_type", Store.TOPIC,
                        "project_count", c.store.works.values().stream().filter(w -> w.topicIds.contains(t.id)).count()))
                .collect(Collectors.toList());
        return Router.ok(out, "");
    }

    // ---------------------------------------------------------------- scenes and groups

    /** krpano_id, gid, media_id ("a|b"): adds the caller's materials as scenes of the group. */
    static Map<String, Object> addScene(Call c) {
        Store s = c.store;
        Store.Work w = own(c, c.text("krpano_id"));
        Group g = group(tour(s, w), c.text("gid"));
        int kind = w.objType == Store.VIDEO ? Store.MAT_PANO_VIDEO : Store.MAT_PANO;
        List<String> ids = ids(c.text("media_id"));
        if (ids.isEmpty()) {
            throw Router.fail("请选择素材");
        }
        for (String id : ids) {
            Store.Material m = s.materials.get(id);
            if (m == null || !m.anchorId.equals(w.anchorId) || m.kind != kind) {
                throw Router.fail("素材不存在");
            }
            g.scenes.add(scene(s, m));
        }
        return Router.ok("添加成功");
    }

    /** krpano_id, sceneid ("a|b"): deletes scenes; the last one cannot go. */
    static Map<String, Object> delScene(Call c) {
        Tour t = tour(c.store, own(c, c.text("krpano_id")));
        List<String> ids = ids(c.text("sceneid"));
        ids.forEach(id -> scene(t, id));
        long left = t.groups.stream().flatMap(g -> g.scenes.stream()).filter(sc -> !ids.contains(sc.id)).count();
        if (left == 0) {
            throw Router.fail("不能删除所有场景");
        }
        t.groups.forEach(g -> g.scenes.removeIf(sc -> ids.contains(sc.id)));
        return Router.ok("删除成功");
    }

    /** krpano_id, gid, sceneid, title: renames one scene, or (no title) moves the scenes "a|b" into group gid. */
    static Map<String, Object> updateSceneInfo(Call c) {
        Tour t = tour(c.store, own(c, c.text("krpano_id")));
        if (c.text("title") != null) {
            scene(t, c.text("sceneid")).title = c.text("title");
            return Router.ok("修改成功");
        }
        Group to = group(t, c.text("gid"));
        for (String id : ids(c.text("sceneid"))) {
            Scene sc = scene(t, id);
            t.groups.forEach(g -> g.scenes.remove(sc));
            to.scenes.add(sc);
        }
        return Router.ok("移动成功");
    }

    /** krpano_id, data: [{id: group, scene: [scene ids]}] in the new order of groups and of their scenes. */
    static Map<String, Object> setGroupSceneSeq(Call c) {
        Tour t = tour(c.store, own(c, c.text("krpano_id")));
        List<Group> order = new ArrayList<>();
        for (JsonNode n : read(c.text("data"))) {
            Group g = group(t, n.path("id").asText());
            List<Scene> scenes = new ArrayList<>();
            for (JsonNode id : n.path("scene")) {
                Scene sc = scene(t, id.asText());
                if (!g.scenes.contains(sc)) {
                    throw Router.fail("场景不在该分组中");
                }
                scenes.add(sc);
            }
            if (scenes.size() != g.scenes.size()) {
                throw Router.fail("排序数据不完整");
            }
            g.scenes.clear();
            g.scenes.addAll(scenes);
            order.add(g);
        }
        // the groups listed take the places they held, in their new order
        List<Integer> slots = order.stream().map(t.groups::indexOf).sorted().collect(Collectors.toList());
        for (int i = 0; i < slots.size(); i++) {
            t.groups.set(slots.get(i), order.get(i));
        }
        return Router.ok("排序成功");
    }

    /** krpano_id, id, title: renames a group. */
    static Map<String, Object> updateGroup(Call c) {
        Tour t = tour(c.store, own(c, c.text("krpano_id")));
        String title = c.text("title");
        if (title == null) {
            throw Router.fail("请输入分组名称");
        }
        group(t, c.text("id")).title = title;
        return Router.ok("修改成功");
    }

    /**
     * data: a MenuSettingRequest ({pano_id, product: {groups: [{gid, pid, title, scenes: [{id}]}]}})
     * or a ShadeRoot ({pano_id, shade: {shade_floor|shade_sky: {dbsize, dburl, dbstatus,
     * toscenelist, scene_id}}}). Menu: the groups come in the order listed (a gid listed again
     * moves to its later place and takes its later title/pid); a listed scene goes to the group
     * that lists it last (new gids make new groups); groups not listed are dropped with the scenes
     * no group took; a group whose entry has no scenes keeps those of its scenes nobody took.
     * Masks: set on the scenes of toscenelist (else scene_id); a dburl of " " removes the image.
     */
    static Map<String, Object> saveProjectData(Call c) {
        JsonNode data = read(c.text("data"));
        Tour t = tour(c.store, own(c, data.path("pano_id").asText(null)));
        if (data.has("shade")) {
            saveMasks(t, data.path("shade"));
            return Router.ok("保存成功");
        }
        JsonNode entries = data.path("product").path("groups");
        if (!entries.isArray() || entries.size() == 0) {
            throw Router.fail("至少保留一个分组");
        }
        Map<String, Group> byId = new LinkedHashMap<>();
        Map<String, Scene> scenes = new LinkedHashMap<>(), taken = new LinkedHashMap<>();
        Map<Scene, String> owner = new LinkedHashMap<>();
        for (Group g : t.groups) {
            g.scenes.forEach(sc -> {
                scenes.put(sc.id, sc);
                owner.put(sc, g.id);
            });
        }
        Map<String, List<Scene>> listed = new LinkedHashMap<>();
        for (JsonNode e : entries) {
            String gid = e.path("gid").asText();
            Group g = byId.remove(gid);
            if (g == null) {
                g = t.groups.stream().filter(o -> o.id.equals(gid)).findFirst().orElse(null);
            }
            if (g == null) {
                g = new Group();
                g.id = gid;
            }
            g.title = e.path("title").asText(g.title);
            g.pid = e.path("pid").asText(g.pid);
            byId.put(gid, g);
            if (e.path("scenes").isArray()) {
                List<Scene> mine = new ArrayList<>();
                for (JsonNode sn : e.path("scenes")) {
                    Scene sc = scenes.get(sn.path("id").asText());
                    if (sc == null) {
                        throw Router.fail("场景不存在");
                    }
                    listed.values().forEach(l -> l.remove(sc));
                    mine.add(sc);
                    taken.put(sc.id, sc);
                }
                listed.put(gid, mine);
            }
        }
        for (Group g : byId.values()) {
            List<Scene> mine = listed.get(g.id);
            if (mine == null) {
                mine = g.scenes.stream().filter(sc -> !taken.containsKey(sc.id) && g.id.equals(owner.get(sc))).collect(Collectors.toList());
            }
            g.scenes.clear();
            g.scenes.addAll(mine);
        }
        if (byId.values().stream().allMatch(g -> g.scenes.isEmpty())) {
            throw Router.fail("不能删除所有场景");
        }
        t.groups.clear();
        t.groups.addAll(byId.values());
        return Router.ok("保存成功");
    }

    private static void saveMasks(Tour t, JsonNode shade) {
        for (String side : new String[]{"shade_floor", "shade_sky"}) {
            JsonNode m = shade.path(side);
            if (m.isMissingNode() || m.isNull()) {
                continue;
            }
            List<String> ids = new ArrayList<>();
            m.path("toscenelist").forEach(n -> ids.add(n.asText()));
            if (ids.isEmpty() && m.hasNonNull("scene_id")) {
                ids.add(m.path("scene_id").asText());
            }
            if (ids.isEmpty()) {
                throw Router.fail("请选择场景");
            }
            for (String id : ids) {
                Mask mask = side.equals("shade_floor") ? scene(t, id).floor : scene(t, id).sky;
                mask.size = m.path("dbsize").asInt(mask.size);
                if (m.hasNonNull("dburl")) {
                    mask.url = m.path("dburl").asText().trim();
                }
                mask.status = mask.url.isEmpty() ? "off" : m.path("dbstatus").asText(mask.status);
            }
        }
    }

    // ---------------------------------------------------------------- effects, music, hotspots

    static List<Object> effects(Store s) {
        List<Object> out = new ArrayList<>();
        String[][] list = {{"1", "飘雪"}, {"2", "下雨"}, {"3", "花瓣"}, {"11", "太阳光"}};
        for (String[] e : list) {
            out.add(Views.obj("id", e[0], "type", e[0], "name", e[1], "img_url", s.abs(s.img("effect_" + e[0]))));
        }
        return out;
    }

    /** krpano_id, sceneid ("a|b"), e_snow (an effect type, "0" none), ath/atv (the sun's place for 11). */
    static Map<String, Object> editSnow(Call c) {
        Tour t = tour(c.store, own(c, c.text("krpano_id")));
        String type = c.text("e_snow");
        if (type == null || (!type.equals("0") && effects(c.store).stream().noneMatch(e -> type.equals(((Map<?, ?>) e).get("type"))))) {
            throw Router.fail("特效不存在");
        }
        for (Scene sc : scenes(t, c.text("sceneid"))) {
            sc.snow = type;
            sc.sunAth = type.equals("11") ? c.text("ath") : null;
            sc.sunAtv = type.equals("11") ? c.text("atv") : null;
        }
        return Router.ok("特效设置成功");
    }

    /** krpano_id, sceneid ("a|b"), musicname + bgmscurl (both empty: no music). */
    static Map<String, Object> editMusic(Call c) {
        Tour t = tour(c.store, own(c, c.text("krpano_id")));
        String name = c.text("musicname"), url = c.text("bgmscurl");
        if ((name == null) != (url == null)) {
            throw Router.fail("音乐信息不完整");
        }
        for (Scene sc : scenes(t, c.text("sceneid"))) {
            sc.musicName = name;
            sc.musicUrl = url;
        }
        return Router.ok(name == null ? "已关闭背景音乐" : "背景音乐设置成功");
    }

    /** The hotspot icons: IconList (plain) and ActionIconList (animated). */
    static Map<String, Object> getIconList(Call c) {
        c.requireMe();
        Store s = c.store;
        List<Object> plain = new ArrayList<>(), action = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            plain.add(Views.obj("id", "icon" + i, "name", "图标" + i, "img_url", s.abs(s.img("hotspot_icon" + i))));
            action.add(Views.obj("id", "action" + i, "name", "动态" + i, "img_url", s.abs(s.img("hotspot_action" + i))));
        }
        return Router.ok(Views.obj("IconList", plain, "ActionIconList", action), "");
    }

    private static final String[] HOTSPOT_FIELDS = {"title", "ath", "atv", "icon", "targetScene", "url", "tel"};

    /** krpano_id, sceneid, name, type (manyou: targetScene; url: url; tel: tel), title, ath, atv, icon. */
    static Map<String, Object> addHotspot(Call c) {
        Tour t = tour(c.store, own(c, c.text("krpano_id")));
        Scene sc = scene(t, c.text("sceneid"));
        String type = c.text("type"), name = c.text("name");
        if (name == null || sc.hotspots.stream().anyMatch(h -> name.equals(h.get("name")))) {
            throw Router.fail("热点名称无效");
        }
        checkHotspot(t, type, c);
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("name", name);
        h.put("type", type);
        for (String f : HOTSPOT_FIELDS) {
            h.put(f, c.text(f));
        }
        sc.hotspots.add(h);
        return Router.ok(Views.obj("name", name), "热点添加成功");
    }

    /** The same fields as addHotspot but no type; name is the hotspot's. */
    static Map<String, Object> updateHotspot(Call c) {
        Tour t = tour(c.store, own(c, c.text("krpano_id")));
        Map<String, Object> h = scene(t, c.text("sceneid")).hotspots.stream()
                .filter(o -> o.get("name").equals(c.text("name"))).findFirst().orElseThrow(() -> Router.fail("热点不存在"));
        checkHotspot(t, (String) h.get("type"), c);
        for (String f : HOTSPOT_FIELDS) {
            h.put(f, c.text(f));
        }
        return Router.ok("热点修改成功");
    }

    private static void checkHotspot(Tour t, String type, Call c) {
        if (c.text("icon") == null) {
            throw Router.fail("请选择图标");
        }
        if ("manyou".equals(type)) {
            scene(t, c.text("targetScene"));
        } else if ("url".equals(type) ? c.text("url") == null : "tel".equals(type) ? c.text("tel") == null : true) {
            throw Router.fail("热点信息不完整");
        }
    }

    // ---------------------------------------------------------------- system music, fonts

    private static final String[][] MUSIC_CATEGORIES = {{"1", "轻音乐"}, {"2", "古典"}, {"3", "自然音效"}};
    private static final String[][] MUSIC = {{"1", "晨曦"}, {"1", "云端漫步"}, {"2", "春江花月夜"}, {"2", "高山流水"}, {"3", "海浪"}, {"3", "林间鸟鸣"}};

    /** type (2 music): the categories of the system library. */
    static Map<String, Object> publicCategories(Call c) {
        if (c.integer("type", 0) != Store.MAT_MUSIC) {
            return Router.ok(List.of(), "");
        }
        List<Object> out = new ArrayList<>();
        for (String[] cat : MUSIC_CATEGORIES) {
            out.add(Views.obj("id", cat[0], "name", cat[1]));
        }
        return Router.ok(out, "");
    }

    /** type (2 music), cid (a category) or name (part of a title), pageIndex, pageSize: system tracks. */
    static Map<String, Object> publicResources(Call c) {
        Store s = c.store;
        String cid = c.text("cid"), name = c.text("name");
        List<Object> out = new ArrayList<>();
        for (int i = 0; c.integer("type", 0) == Store.MAT_MUSIC && i < MUSIC.length; i++) {
            if ((cid == null || cid.equals(MUSIC[i][0])) && (name == null || MUSIC[i][1].contains(name))) {
                out.add(Views.obj("id", "p" + (i + 1), "name", MUSIC[i][1], "title", MUSIC[i][1], "cid", MUSIC[i][0], "type", "2",
                        "url", s.abs(s.file("public_music_" + (i + 1) + ".mp3")), "cover_url", s.abs(s.img("public_music_" + (i + 1)))));
            }
        }
        return Router.page(out, c.integer("pageIndex", 1), c.integer("pageSize", 10));
    }

    /** show_id, from: the caption fonts (fontList; file_url downloads the font), sounds and stickers of a show. */
    static Map<String, Object> showRecordResources(Call c) {
        Store s = c.store;
        List<Object> fonts = new ArrayList<>();
        String[] names = {"思源黑体", "思源宋体", "站酷快乐体"};
        for (int i = 0; i < names.length; i++) {
            fonts.add(Views.obj("id", String.valueOf(i + 1), "name", names[i], "sequence", i + 1,
                    "file", "font_" + (i + 1) + ".ttf", "file_url", s.abs(s.file("font_" + (i + 1) + ".ttf")),
                    "thumb_url", s.abs(s.img("font_" + (i + 1)))));
        }
        return Router.ok("").put2("fontList", fonts).put2("soundList", List.of()).put2("chartletList", List.of());
    }

    // ---------------------------------------------------------------- the map search service

    /** Places the map search knows: name, latitude, longitude, province, city, district, adcode. */
    private static final String[][] PLACES = {
            {"西湖风景区", "30.2590", "120.1300", "浙江省", "杭州市", "西湖区", "330106"},
            {"灵隐寺", "30.2408", "120.1012", "浙江省", "杭州市", "西湖区", "330106"},
            {"钱塘江大桥", "30.2034", "120.1496", "浙江省", "杭州市", "上城区", "330102"},
            {"外滩", "31.2400", "121.4900", "上海市", "上海市", "黄浦区", "310101"},
            {"陆家嘴", "31.2397", "121.4998", "上海市", "上海市", "浦东新区", "310115"},
            {"故宫博物院", "39.9163", "116.3972", "北京市", "北京市", "东城区", "110101"},
            {"宽窄巷子", "30.6695", "104.0555", "四川省", "成都市", "青羊区", "510105"}};

    /** location "lon,lat": the address of the nearest known place (AMap v3/geocode/regeo reply). */
    static Map<String, Object> regeo(Call c) {
        String[] lonLat = c.text("location") == null ? new String[0] : c.text("location").split(",");
        if (lonLat.length != 2) {
            return Views.obj("status", "0", "info", "INVALID_PARAMS", "infocode", "20000");
        }
        double lon = Double.parseDouble(lonLat[0]), lat = Double.parseDouble(lonLat[1]);
        String[] best = PLACES[0];
        for (String[] p : PLACES) {
            if (distance(p, lat, lon) < distance(best, lat, lon)) {
                best = p;
            }
        }
        return Views.obj("status", "1", "info", "OK", "infocode", "10000", "regeocode", Views.obj(
                "formatted_address", best[3] + (best[3].equals(best[4]) ? "" : best[4]) + best[5] + best[0] + "附近",
                "addressComponent", Views.obj("province", best[3], "city", best[4], "district", best[5], "adcode", best[6])));
    }

    /** keywords, offset, page: the known places whose name, city or district contains the keywords (AMap v3/place/text reply). */
    static Map<String, Object> placeText(Call c) {
        String word = c.text("keywords");
        if (word == null) {
            return Views.obj("status", "0", "info", "INVALID_PARAMS", "infocode", "20000");
        }
        List<Object> pois = new ArrayList<>();
        for (int i = 0; i < PLACES.length; i++) {
            String[] p = PLACES[i];
            if (p[0].contains(word) || p[4].contains(word) || p[5].contains(word)) {
                pois.add(Views.obj("id", "B0" + i, "name", p[0], "address", p[5], "location", p[2] + "," + p[1],
                        "pname", p[3], "cityname", p[4], "adname", p[5], "adcode", p[6]));
            }
        }
        return Views.obj("status", "1", "info", "OK", "infocode", "10000", "count", String.valueOf(pois.size()), "pois", pois);
    }

    private static double distance(String[] p, double lat, double lon) {
        double dy = Double.parseDouble(p[1]) - lat, dx = (Double.parseDouble(p[2]) - lon) * Math.cos(Math.toRadians(lat));
        return dx * dx + dy * dy;
    }

    // ---------------------------------------------------------------- the project as the app reads it

    /** The owner's view of a work (Project): the work's fields, its settings and scene_data. */
    static Views.J project(Store s, Store.Work w, String viewerId) {
        Tour t = tour(s, w);
        Views.J j = Views.work(s, w, viewerId);
        j.put2("brief", w.desc).put2("edit_url", s.abs(s.page("edit_" + w.id)))
                .put2("is_publish", t.published).put2("publish_status", t.published)
                .put2("switch_krpano", t.visibility).put2("switch_gravity", t.gravity).put2("auto_rotation", t.autoRotation)
                .put2("switch_recommend", t.recommend).put2("switch_totop", t.top)
                .put2("latitude", t.lat).put2("longitude", t.lon)
                .put2("tagList", t.tags.stream().map(tag -> Views.obj("id", s.topic(tag), "content", tag)).collect(Collectors.toList()));
        List<Object> groups = new ArrayList<>();
        for (Group g : t.groups) {
            List<Object> scenes = new ArrayList<>();
            for (Scene sc : g.scenes) {
                Views.J v = Views.obj("id", sc.id, "gid", g.id, "title", sc.title, "media_id", sc.mediaId,
                        "thumburl", s.abs(sc.thumb), "url", s.abs(sc.url), "latitude", sc.lat, "longitude", sc.lon,
                        "e_snow", sc.snow, "musicname", sc.musicName, "bgmscurl", s.abs(sc.musicUrl),
                        "shade_floor", mask(s, sc.floor), "shade_sky", mask(s, sc.sky), "hotspots", sc.hotspots);
                if (sc.sunAth != null) {
                    v.put2("e_snow_extra", Views.obj("ath", sc.sunAth, "atv", sc.sunAtv));
                }
                if (sc.video) {
                    String u = s.abs(sc.url);
                    v.put2("video", Views.obj("original", u, "high", u, "smooth", u));
                }
                scenes.add(v);
            }
            groups.add(Views.obj("id", g.id, "pid", g.pid, "title", g.title, "scenes", scenes));
        }
        return j.put2("scene_data", groups);
    }

    private static Views.J mask(Store s, Mask m) {
        return Views.obj("dbsize", m.size, "dburl", m.url.isEmpty() ? "" : s.abs(m.url), "dbstatus", m.status);
    }

    /** The tour of a work; a work made elsewhere gets one group with one scene from its cover. */
    static Tour tour(Store s, Store.Work w) {
        return s.tours.computeIfAbsent(w.id, k -> {
            Tour t = new Tour();
            Store.District d = s.districts.get(w.districtId);
            if (d != null) {
                t.lat = String.valueOf(d.lat);
                t.lon = String.valueOf(d.lon);
            }
            w.topicIds.forEach(id -> t.tags.add(s.topics.get(id).content));
            t.visibility = w.open ? 1 : 0;
            Group g = group(s, "0", "默认分组");
            Scene sc = new Scene();
            sc.id = s.newId();
            sc.mediaId = w.id;
            sc.title = w.name;
            sc.thumb = w.thumb;
            sc.url = w.objType == Store.VIDEO ? w.mediaUrl : w.cover;
            sc.video = w.objType == Store.VIDEO;
            sc.lat = t.lat;
            sc.lon = t.lon;
            g.scenes.add(sc);
            t.groups.add(g);
            return t;
        });
    }

    /** The caller's own work of that id (status -1 for a guest). */
    private static Store.Work own(Call c, String id) {
        Store.Anchor me = c.requireMe();
        Store.Work w = id == null ? null : c.store.works.get(id);
        if (w == null || w.objType == Store.LIVE || !w.anchorId.equals(me.id)) {
            throw Router.fail("作品不存在");
        }
        return w;
    }

    private static Group group(Store s, String pid, String title) {
        Group g = new Group();
        g.id = s.newId();
        g.pid = pid;
        g.title = title;
        return g;
    }

    private static Group group(Tour t, String id) {
        return t.groups.stream().filter(g -> g.id.equals(id)).findFirst().orElseThrow(() -> Router.fail("分组不存在"));
    }

    private static Scene scene(Store s, Store.Material m) {
        Scene sc = new Scene();
        sc.id = s.newId();
        sc.mediaId = m.id;
        sc.title = m.name;
        sc.thumb = m.cover;
        sc.url = m.url;
        sc.video = m.kind == Store.MAT_PANO_VIDEO;
        if (m.latitude != null && m.longitude != null) {
            sc.lat = String.valueOf(m.latitude);
            sc.lon = String.valueOf(m.longitude);
        }
        return sc;
    }

    private static Scene scene(Tour t, String id) {
        return t.groups.stream().flatMap(g -> g.scenes.stream()).filter(sc -> sc.id.equals(id)).findFirst()
                .orElseThrow(() -> Router.fail("场景不存在"));
    }

    private static List<Scene> scenes(Tour t, String idList) {
        List<Scene> out = ids(idList).stream().map(id -> scene(t, id)).collect(Collectors.toList());
        if (out.isEmpty()) {
            throw Router.fail("请选择场景");
        }
        return out;
    }

    /** Tags as words ("a|b|"): at most three, each filed as a topic (an existing one of that text, or a new one). */
    private static void setTags(Store s, Store.Work w, Tour t, String words) {
        List<String> list = ids(words);
        if (list.size() > 3) {
            throw Router.fail("最多添加3个标签");
        }
        t.tags.clear();
        t.tags.addAll(list);
        w.topicIds.clear();
        list.forEach(word -> w.topicIds.add(s.topic(word)));
    }

    static JsonNode read(String json) {
        try {
            return JSON.readTree(json == null ? "" : json);
        } catch (IOException e) {
            throw Router.fail("数据格式错误");
        }
    }

    private static List<String> ids(String list) {
        List<String> out = new ArrayList<>();
        if (list != null) {
            for (String id : list.split("\\|")) {
                if (!id.isBlank() && !id.trim().equals("null")) { // the create screen's list ends with its empty "add" tile
                    out.add(id.trim());
                }
            }
        }
        return out;
    }
}
