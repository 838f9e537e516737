// Stand-in for the app's backend: browsing (topics, places, cities, search, top authors, follows and fans, messages, friends, rankings, lives, comments).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Lists page with pageIndex (from 1) and pageSize (10 unless sent) and carry total. People in
 * lists are BaseModel rows (id, nickname, headimgurl, pano_count, fans_count, focus: whether the
 * caller follows them). A district's tours (obj_type 21004) are its public panoramas and videos,
 * its scenic works (22001) those of the nature and heritage channels (3, 4). Search matches the
 * keyword in names, nicknames, titles and topics; without obj_type it answers every group with
 * up to three rows (more 1 when the group has more), with one its page of that group. Friends
 * are the accounts whose phone numbers the caller uploaded from the contacts. Comments are
 * Store.comments; a comment is liked with doPraise obj_type 22010. Gifts and invitations of a
 * live (the rankings) are kept here.
 */
final class BrowseApi {
    /** obj_type of a comment in doPraise, of a person in search, and of a district's tours and scenic works. */
    static final int COMMENT = 22010, PERSON = 21017, TOURS = 21004, SCENIC = 22001;

    /** What only browsing keeps, per server. */
    static final class Data {
        /** anchor id → phone numbers uploaded from that anchor's contacts. */
        final Map<String, Set<String>> contacts = new HashMap<>();
        /** anchor id → comments liked. */
        final Map<String, Set<String>> commentLikes = new HashMap<>();
        /** live id → gifts: [sender anchor id, yuan]. */
        final Map<String, List<Object[]>> gifts = new HashMap<>();
        /** live id → anchors invited by its anchor. */
        final Map<String, Set<String>> invited = new HashMap<>();
    }

    private static final Map<Store, Data> DATA = new WeakHashMap<>();

    private BrowseApi() {
    }

    static synchronized Data data(Store s) {
        return DATA.computeIfAbsent(s, k -> {
            Data d = new Data();
            d.gifts.put("2012", new ArrayList<>(List.of(new Object[]{"1001", 30}, new Object[]{"1003", 12}, new Object[]{"1001", 18})));
            d.invited.put("2012", new LinkedHashSet<>(List.of("1004")));
            return d;
        });
    }

    static void register(Router r) {
        r.on("VRHome/getDataForTag", BrowseApi::getDataForTag);
        r.on("VRHome/getProjectForTag", BrowseApi::getProjectForTag);
        r.on("VRHome/getProjectForDistrict", BrowseApi::getProjectForDistrict);
        r.on("Base/getCityList", BrowseApi::getCityList);
        r.on("VRHome/getDataForSearchPage", BrowseApi::getDataForSearchPage);
        r.on("VRHome/getTagListForSearchPage", BrowseApi::getTagListForSearchPage);
        r.on("VRHome/search", BrowseApi::search);
        r.on("VRHome/getTopAnchorList", BrowseApi::getTopAnchorList);
        r.on("VRHome/getFocusList", c -> people(c, followed(c.store, HomeApi.anchorParam(c, "anchor_id").id)));
        r.on("VRHome/getFansList", c -> people(c, fans(c.store, HomeApi.anchorParam(c, "anchor_id").id)));
        r.on("VRIndex/getFocusMessage", c -> messages(c, Store.REMIND_FOCUS));
        r.on("VRIndex/getPraiseMessage", c -> messages(c, Store.REMIND_PRAISE));
        r.on("VRIndex/getDiscussMessage", c -> messages(c, Store.REMIND_DISCUSS));
        r.on("VRIndex/getCommentMessage", c -> messages(c, Store.REMIND_COMMENT));
        r.on("VRIndex/uploadFriendData", BrowseApi::uploadFriendData);
        r.on("VRIndex/getFriendList", BrowseApi::getFriendList);
        r.on("Home/getPresentFinancialList", BrowseApi::getPresentFinancialList);
        r.on("Home/getInviteAnchorList", BrowseApi::getInviteAnchorList);
        r.on("VRHome/getCommentList", BrowseApi::getCommentList);
        // Registered after VrApi: comment likes (22010) are handled here, every other praise by its doPraise.
        Router.Handler praise = r.handler("VRHome/doPraise");
        r.on("VRHome/doPraise", c -> c.integer("obj_type", 0) == COMMENT || praise == null ? praiseComment(c) : praise.handle(c));
    }

    // ---------------------------------------------------------------- topics, places, cities

    /** id: a topic's header (TopicData): its latest work, the people taking part, the caller's favourite. */
    static Map<String, Object> getDataForTag(Call c) {
        Store s = c.store;
        Store.Topic t = s.topics.get(String.valueOf(c.text("id")));
        if (t == null) {
            throw Router.fail("话题不存在");
        }
        List<Store.Work> works = s.worksWhere(w -> w.open && w.topicIds.contains(t.id));
        Set<String> people = works.stream().map(w -> w.anchorId).collect(Collectors.toCollection(LinkedHashSet::new));
        String me = c.meId();
        Views.J j = Views.topic(s, t).put2("anchor_count", people.size()).put2("count", works.size())
                .put2("favorite", me != null && s.favourites.getOrDefault(me, Set.of()).contains(Store.TOPIC + ":" + t.id) ? 1 : 0);
        if (!works.isEmpty()) {
            Store.Work w = works.get(0);
            j.put2("project_id", Long.parseLong(w.id)).put2("project_name", w.name)
                    .put2("anchorInfo", Views.anchorBrief(s, s.anchors.get(w.anchorId)));
        }
        return Router.ok(j, "");
    }

    /** id, pageIndex, pageSize: the topic's public works, newest first. */
    static Map<String, Object> getProjectForTag(Call c) {
        String id = String.valueOf(c.text("id"));
        return HomeApi.works(c, c.store.worksWhere(w -> w.open && w.topicIds.contains(id)), c.integer("pageSize", 10));
    }

    /** id (district), obj_type (21004 tours, 22001 scenic, none: all), pageIndex, pageSize: its public works, lives aside. */
    static Map<String, Object> getProjectForDistrict(Call c) {
        String id = String.valueOf(c.text("id"));
        if (!c.store.districts.containsKey(id)) {
            throw Router.fail("地区不存在");
        }
        int type = c.integer("obj_type", 0);
        Predicate<Store.Work> kind = type == TOURS ? w -> w.objType == Store.PANO || w.objType == Store.VIDEO
                : type == SCENIC ? w -> w.channelId.equals("3") || w.channelId.equals("4") : w -> true;
        return HomeApi.works(c, c.store.worksWhere(w -> w.open && w.objType != Store.LIVE && id.equals(w.districtId) && kind.test(w)),
                c.integer("pageSize", 10));
    }

    /** latitude, longitude (may be empty): every city by the letter of its pinyin, and the one closest. */
    static Map<String, Object> getCityList(Call c) {
        Store s = c.store;
        Map<String, List<Object>> byLetter = new java.util.TreeMap<>();
        for (Store.District d : s.districts.values()) {
            byLetter.computeIfAbsent(letter(d.name), k -> new ArrayList<>()).add(Views.district(s, d));
        }
        List<Object> list = new ArrayList<>();
        byLetter.forEach((k, v) -> list.add(Views.obj("letter", k, "list", v)));
        Store.District closest = s.closestDistrict(c.decimal("latitude"), c.decimal("longitude"));
        return Router.ok(Views.obj("closestDistrictInfo", closest == null ? null : Views.district(s, closest), "list", list), "");
    }

    /** The first letter of a city name's pinyin, for the cities the server knows. */
    private static String letter(String name) {
        String[][] known = {{"杭州", "H"}, {"上海", "S"}, {"北京", "B"}, {"成都", "C"}, {"广州", "G"}, {"深圳", "S"}, {"南京", "N"}, {"西安", "X"}};
        for (String[] k : known) {
            if (k[0].equals(name)) {
                return k[1];
            }
        }
        return "#";
    }

    // ---------------------------------------------------------------- search

    /** The search landing page: search types, the most viewed works and people, the banners. */
    static Map<String, Object> getDataForSearchPage(Call c) {
        Store s = c.store;
        String me = c.meId();
        List<Object> types = new ArrayList<>();
        for (Object[] g : GROUPS) {
            types.add(Views.obj("name", g[1], "obj_type", g[0]));
        }
        List<Object> works = s.worksWhere(w -> w.open && w.objType != Store.LIVE).stream()
                .sorted(Comparator.comparingLong((Store.Work w) -> -w.pv)).limit(6)
                .map(w -> Views.work(s, w, me)).collect(Collectors.toList());
        List<Object> people = s.anchors.values().stream().sorted(Comparator.comparingLong((Store.Anchor a) -> -pv(s, a.id))).limit(6)
                .map(a -> person(s, a, me)).collect(Collectors.toList());
        List<Object> banners = new ArrayList<>();
        for (Store.Banner b : s.banners) {
            banners.add(Views.obj("image_id", b.id, "title", b.title, "image_url", s.abs(b.image), "url", s.abs(b.clickUrl)));
        }
        return Router.ok(Views.obj("search_type", types, "top_project", works, "top_anchor", people, "bannerList", banners), "");
    }

    /** pageIndex, pageSize: the topics, the most used first (Topic rows). */
    static Map<String, Object> getTagListForSearchPage(Call c) {
        Store s = c.store;
        List<Object> out = s.topics.values().stream()
                .sorted(Comparator.comparingInt((Store.Topic t) -> -s.worksWhere(w -> w.topicIds.contains(t.id)).size()))
                .map(t -> Views.topic(s, t)).collect(Collectors.toList());
        return Router.page(out, c.integer("pageIndex", 1), c.integer("pageSize", 10));
    }

    /** The result groups in the order shown: obj_type and name. */
    static final Object[][] GROUPS = {{Store.PANO, "VR漫游"}, {Store.VIDEO, "VR视频"}, {Store.LIVE, "VR直播"},
            {Store.ARTICLE, "文章"}, {PERSON, "用户"}, {Store.TOPIC, "话题"}, {Store.PLACE, "地点"}};

    /** keyword, obj_type (0: every group), pageIndex, pageSize: SearchResult groups {name, obj_type, data, more}. */
    static Map<String, Object> search(Call c) {
        Store s = c.store;
        String me = c.meId();
        String key = c.text("keyword") == null ? "" : c.text("keyword").toLowerCase(Locale.ROOT);
        int only = c.integer("obj_type", 0), size = c.integer("pageSize", 10), page = Math.max(1, c.integer("pageIndex", 1));
        List<Object> groups = new ArrayList<>();
        for (Object[] g : GROUPS) {
            int type = (Integer) g[0];
            if (only != 0 && only != type) {
                continue;
            }
            List<Object> rows = new ArrayList<>();
            if (type == Store.PANO || type == Store.VIDEO || type == Store.LIVE) {
                for (Store.Work w : s.worksWhere(w -> w.open && w.objType == type)) {
                    if (has(key, w.name, w.desc, s.anchors.get(w.anchorId).nickname) || w.topicIds.stream().anyMatch(id -> has(key, s.topics.get(id).content))) {
                        rows.add(Views.work(s, w, me));
                    }
                }
            } else if (type == Store.ARTICLE) {
                for (Store.Article a : s.articles.values()) {
                    if (a.openStatus == 1 && has(key, a.title)) {
                        rows.add(Views.article(s, a, me).put2("name", a.title));
                    }
                }
            } else if (type == PERSON) {
                for (Store.Anchor a : s.anchors.values()) {
                    if (has(key, a.nickname)) {
                        rows.add(person(s, a, me));
                    }
                }
            } else if (type == Store.TOPIC) {
                for (Store.Topic t : s.topics.values()) {
                    if (has(key, t.content)) {
                        rows.add(Views.topic(s, t).put2("anchor_count", s.worksWhere(w -> w.topicIds.contains(t.id)).stream().map(w -> w.anchorId).distinct().count()));
                    }
                }
            } else {
                for (Store.District d : s.districts.values()) {
                    if (has(key, d.name)) {
                        long visits = s.worksWhere(w -> d.id.equals(w.districtId)).stream().mapToLong(w -> w.pv).sum();
                        rows.add(Views.place(s, d, me).put2("visit_count", visits));
                    }
                }
            }
            if (rows.isEmpty()) {
                continue;
            }
            List<Object> shown = only == 0 ? rows.subList(0, Math.min(3, rows.size()))
                    : rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size));
            groups.add(Views.obj("name", g[1], "obj_type", type, "data", shown, "more", only == 0 && rows.size() > 3 ? 1 : 0));
        }
        return Router.ok(groups, "");
    }

    private static boolean has(String key, String... texts) {
        for (String t : texts) {
            if (t != null && t.toLowerCase(Locale.ROOT).contains(key)) {
                return true;
            }
        }
        return false;
    }

    /** pageIndex: people by the views of their works, each with up to three works (HotAuthor). */
    static Map<String, Object> getTopAnchorList(Call c) {
        Store s = c.store;
        String me = c.meId();
        List<Object> out = new ArrayList<>();
        for (Store.Anchor a : s.anchors.values().stream().sorted(Comparator.comparingLong((Store.Anchor a) -> -pv(s, a.id))).collect(Collectors.toList())) {
            List<Object> works = s.worksWhere(w -> w.open && w.anchorId.equals(a.id) && w.objType != Store.LIVE).stream()
                    .limit(3).map(w -> Views.work(s, w, me)).collect(Collectors.toList());
            out.add(Views.obj("id", a.id, "nickname", a.nickname, "headimgurl", s.abs(a.headimgurl), "desc", a.desc,
                    "pv", pv(s, a.id), "focus", s.follows(me, a.id) ? 1 : 0, "projects", works));
        }
        return Router.page(out, c.integer("pageIndex", 1), c.integer("pageSize", 10));
    }

    static long pv(Store s, String anchorId) {
        return s.works.values().stream().filter(w -> w.anchorId.equals(anchorId)).mapToLong(w -> w.pv).sum();
    }

    // ---------------------------------------------------------------- people and messages

    /** A person as a list row (BaseModel). */
    static Views.J person(Store s, Store.Anchor a, String viewer) {
        int panos = (int) s.works.values().stream().filter(w -> w.anchorId.equals(a.id) && w.open).count();
        return Views.anchorBrief(s, a).put2("mobile", null).put2("pano_count", panos).put2("project_count", panos)
                .put2("fans_count", s.fansOf(a.id)).put2("focus_count", s.following.getOrDefault(a.id, Set.of()).size())
                .put2("focus", s.follows(viewer, a.id) ? 1 : 0).put2("pv", (int) pv(s, a.id))
                .put2("create_time", Views.time(a.created)).put2("obj_type", PERSON);
    }

    static List<Store.Anchor> followed(Store s, String id) {
        List<Store.Anchor> out = new ArrayList<>();
        for (String f : s.following.getOrDefault(id, Set.of())) {
            if (s.anchors.containsKey(f)) {
                out.add(s.anchors.get(f));
            }
        }
        return out;
    }

    static List<Store.Anchor> fans(Store s, String id) {
        return s.anchors.values().stream().filter(a -> s.follows(a.id, id)).collect(Collectors.toList());
    }

    static Map<String, Object> people(Call c, List<Store.Anchor> list) {
        String me = c.meId();
        return Router.page(list.stream().map(a -> person(c.store, a, me)).collect(Collectors.toList()),
                c.integer("pageIndex", 1), c.integer("pageSize", 10));
    }

    /** pageIndex, pageSize: the caller's reminders of one kind, newest first, marked read as they are sent. */
    static Map<String, Object> messages(Call c, int type) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        List<Store.Remind> list = s.reminds.stream().filter(r -> me.id.equals(r.toAnchorId) && r.remindType == type)
                .sorted(Comparator.comparingLong((Store.Remind r) -> r.created).reversed()).collect(Collectors.toList());
        List<Object> out = new ArrayList<>();
        for (Store.Remind r : list) {
            Views.J j = Views.remind(s, r).put2("focus", r.fromAnchorId != null && s.follows(me.id, r.fromAnchorId) ? 1 : 0);
            if (r.destObjId != null && s.works.containsKey(r.destObjId)) {
                j.put2("native_url", s.abs("/vrhost.example/vrhost/vrhome/panorama?id=" + r.destObjId));
            }
            out.add(j);
        }
        Views.J reply = Router.page(out, c.integer("pageIndex", 1), c.integer("pageSize", 10));
        for (Object row : (List<?>) reply.get("data")) {
            String id = (String) ((Map<?, ?>) row).get("id");
            list.stream().filter(r -> r.id.equals(id)).forEach(r -> r.isRead = 1);
        }
        return reply;
    }

    /** mobiles: phone numbers from the caller's contacts, separated by commas; added to those sent before. */
    static Map<String, Object> uploadFriendData(Call c) {
        Store.Anchor me = c.requireMe();
        String mobiles = c.text("mobiles");
        if (mobiles == null) {
            throw Router.fail("通讯录为空");
        }
        Set<String> mine = data(c.store).contacts.computeIfAbsent(me.id, k -> new LinkedHashSet<>());
        for (String m : mobiles.split("[,;\\s]+")) {
            String digits = m.replaceAll("\\D", "");
            if (digits.length() > 11) {
                digits = digits.substring(digits.length() - 11);
            }
            if (!digits.isEmpty()) {
                mine.add(digits);
            }
        }
        return Router.ok("同步成功");
    }

    /** pageIndex, pageSize: the accounts whose numbers are in the caller's uploaded contacts. */
    static Map<String, Object> getFriendList(Call c) {
        Store.Anchor me = c.requireMe();
        Set<String> mobiles = data(c.store).contacts.getOrDefault(me.id, Set.of());
        return people(c, c.store.anchors.values().stream()
                .filter(a -> a != me && a.mobile != null && mobiles.contains(a.mobile)).collect(Collectors.toList()));
    }

    // ---------------------------------------------------------------- lives and rankings

    /** live_id, pageIndex, pageSize: who gave gifts, the biggest giver first (LiveInfo with fromInfo, sum in yuan). */
    static Map<String, Object> getPresentFinancialList(Call c) {
        Store s = c.store;
        Map<String, Integer> sums = new LinkedHashMap<>();
        for (Object[] g : data(s).gifts.getOrDefault(String.valueOf(c.text("live_id")), List.of())) {
            sums.merge((String) g[0], (Integer) g[1], Integer::sum);
        }
        List<Object> out = new ArrayList<>();
        sums.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).forEach(e -> {
            Store.Anchor a = s.anchors.get(e.getKey());
            out.add(Views.obj("id", a.id, "fromInfo", Views.anchorBrief(s, a), "sum", String.valueOf(e.getValue()), "money", e.getValue()));
        });
        return Router.page(out, c.integer("pageIndex", 1), c.integer("pageSize", 10));
    }

    /** live_id, pageIndex, pageSize: the anchors its anchor invited (BaseModel rows). */
    static Map<String, Object> getInviteAnchorList(Call c) {
        Store s = c.store;
        String me = c.meId();
        List<Object> out = new ArrayList<>();
        for (String id : data(s).invited.getOrDefault(String.valueOf(c.text("live_id")), Set.of())) {
            out.add(person(s, s.anchors.get(id), me));
        }
        return Router.page(out, c.integer("pageIndex", 1), c.integer("pageSize", 10));
    }

    // ---------------------------------------------------------------- comments

    /** obj_id, obj_type, pageIndex: comments on a work or article, newest first, with count (all of them). */
    static Map<String, Object> getCommentList(Call c) {
        Store s = c.store;
        String obj = String.valueOf(c.text("obj_id")), me = c.meId();
        Set<String> liked = me == null ? Set.of() : data(s).commentLikes.getOrDefault(me, Set.of());
        List<Store.Comment> list = s.comments.values().stream().filter(m -> m.objId.equals(obj))
                .sorted(Comparator.comparingLong((Store.Comment m) -> m.created).reversed()).collect(Collectors.toList());
        List<Object> out = new ArrayList<>();
        for (Store.Comment m : list) {
            long likes = data(s).commentLikes.values().stream().filter(set -> set.contains(m.id)).count();
            Store.Anchor a = s.anchors.get(m.anchorId);
            out.add(Views.obj("id", m.id, "content", m.content, "pid", m.pid, "obj_type", m.objType,
                    "anchor_id", m.anchorId, "anchor_info", Views.anchorBrief(s, a), "create_time", Views.time(m.created),
                    "praise_count", (int) likes, "praise", liked.contains(m.id) ? 1 : 0));
        }
        return Router.page(out, c.integer("pageIndex", 1), c.integer("pageSize", 10)).put2("count", out.size());
    }

    /** doPraise for obj_type 22010: obj_id a comment, op 1 like, 2 take back. */
    static Map<String, Object> praiseComment(Call c) {
        Store.Anchor me = c.requireMe();
        String id = String.valueOf(c.text("obj_id"));
        if (!c.store.comments.containsKey(id)) {
            throw Router.fail("评论已删除");
        }
        Set<String> mine = data(c.store).commentLikes.computeIfAbsent(me.id, k -> new LinkedHashSet<>());
        if (c.integer("op", 1) == 2) {
            mine.remove(id);
            return Router.ok("已取消点赞");
        }
        mine.add(id);
        return Router.ok("点赞成功");
    }
}
