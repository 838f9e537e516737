// Stand-in for the app's backend: VR lives (watching, chat, gifts, the owner's console, creating and editing, live time).
package stubserver;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A live is a Store.Work of obj_type 10001 whose liveStatus is "0" (not started), "1" (live), "4"
 * (paused) or "3" (ended, replay); what only lives have is kept here. A live with scenes streams
 * from several cameras: scene n has the id "ID_n" and its own pull URLs, which point at this
 * server (the push URL, Index/doPreLive, is CameraApi's). Each anchor has live time (LiveTime:
 * seconds left, the package, its days left); broadcasting uses it up, and with none left a live
 * can be neither created nor started. An anchor with a package must be verified by real name
 * (AccountApi) before creating one.
 * Chat lines said through Home/chatSayHX (and gifts and rewards others send) are kept for the
 * history and handed to the live's chat room ("live_ID") of the IM, whose stand-in delivers
 * them to the room's listeners in this process.
 */
public final class LiveApi {
    /** What a live has besides its Work. */
    public static final class Live {
        public final String id;
        public String startTime, address, latitude, longitude, coverId, announce = "";
        /** 1: a permanent room without a time limit. */
        public int permanent;
        /** 1: viewers may chat; 0: chat is off. */
        public int chatStatus = 1;
        /** Number of camera scenes (0 or 1: one stream). */
        public int scenes;
        /** When the current broadcast began (0: not broadcasting). */
        public long startedAt;
        /** Replays: {name, url, cover}. */
        public final List<String[]> vods = new ArrayList<>();
        public final List<Chat> chat = new ArrayList<>();

        Live(String id) {
            this.id = id;
        }
    }

    /** One line of a live's chat: said ("say"), a gift ("liveSendPresent", content the gift id) or a reward ("doReward"). */
    public static final class Chat {
        public String anchorId, nickname, headimgurl, content, type = "say", toNickname, money;
        public long time;
    }

    /** An anchor's live time. */
    public static final class LiveTime {
        /** Seconds of broadcasting left. */
        public int seconds = 7200;
        /** 0: trial; above 0: a bought package. */
        public int livePackage;
        /** Days left of the package. */
        public int packageDays = 365;
    }

    static final String[] GIFTS = {"鲜花", "心", "啤酒", "烟花", "钻石", "跑车", "游艇", "火箭"};
    static final int[] GIFT_YUAN = {1, 2, 5, 10, 50, 100, 200, 500};

    private static final class Data {
        final Map<String, Live> lives = new HashMap<>();
        final Map<String, LiveTime> times = new HashMap<>();
    }

    private static final Map<Store, Data> DATA = new WeakHashMap<>();

    private LiveApi() {
    }

    private static synchronized Data data(Store s) {
        return DATA.computeIfAbsent(s, k -> new Data());
    }

    /** The live data of a live work (made on first use). */
    public static Live live(Store s, String workId) {
        Data d = data(s);
        synchronized (d) {
            return d.lives.computeIfAbsent(workId, k -> {
                Live l = new Live(k);
                Store.Work w = s.works.get(k);
                l.startTime = Views.time(w == null ? s.now() : w.created);
                Store.District dist = w == null ? null : s.districts.get(w.districtId);
                if (dist != null) {
                    l.address = dist.name;
                    l.latitude = String.valueOf(dist.lat);
                    l.longitude = String.valueOf(dist.lon);
                }
                if (w != null && "3".equals(w.liveStatus)) {
                    l.vods.add(new String[]{w.name, s.file("vod_" + k + "_1.mp4"), w.cover});
                }
                return l;
            });
        }
    }

    /** An anchor's live time (made on first use). */
    public static LiveTime liveTime(Store s, String anchorId) {
        Data d = data(s);
        synchronized (d) {
            return d.times.computeIfAbsent(anchorId, k -> new LiveTime());
        }
    }

    static void register(Router r) {
        r.on("VRHome/getLiveInfo", LiveApi::getLiveInfo);
        r.on("VRHome/getLiveList", LiveApi::getLiveList);
        r.on("VRHome/getLiveTagsList", LiveApi::getLiveTagsList);
        r.on("Home/getStreamStatus", LiveApi::getStreamStatus);
        r.on("Home/getStreamStatusOnly", LiveApi::getStreamStatus);
        r.on("Home/getLiveChatList", LiveApi::getLiveChatList);
        r.on("Home/chatSayHX", LiveApi::chatSayHX);
        r.on("Home/doSendPresent", LiveApi::doSendPresent);
        r.on("Home/doReward", LiveApi::doReward);
        r.on("Home/doClearChatRoomHX", LiveApi::doClearChatRoomHX);
        r.on("Index/startLive", LiveApi::startLive);
        r.on("Index/stopLive", LiveApi::stopLive);
        r.on("Index/relateStopLive", c -> end(c, own(c, c.text("id"))));
        r.on("VRIndex/getLiveAnchorStatus", LiveApi::getLiveAnchorStatus);
        r.on("Index/doAddLive", LiveApi::doAddLive);
        r.on("Index/doSaveLive", LiveApi::doSaveLive);
    }

    // ---------------------------------------------------------------- watching

    /** id: LiveData for a viewer (the owner gets isSelf 1): the live, and its pull URLs, scenes or replays. */
    static Map<String, Object> getLiveInfo(Call c) {
        Store s = c.store;
        Store.Work w = work(s, c.text("id"));
        Live l = live(s, w.id);
        String me = c.meId();
        w.pv++;
        Views.J info = liveInfo(s, w, me);
        Views.J data = Views.obj("subscribeStatus", s.follows(me, w.anchorId) ? 1 : 0, "banType", l.chatStatus == 1 ? 0 : 2,
                "isSelf", w.anchorId.equals(me) ? 1 : 0, "liveInfo", info);
        if ("1".equals(w.liveStatus) && l.scenes > 1) {
            List<Object> scenes = new ArrayList<>();
            for (int n = 1; n <= l.scenes; n++) {
                String id = w.id + "_" + n;
                scenes.add(Views.obj("id", id, "name", w.name + " " + n, "live_status", "1", "pullUrlList", pull(s, id)));
            }
            info.put2("active_live_id", w.id + "_1");
            data.put2("relateList", scenes);
        } else if ("1".equals(w.liveStatus)) {
            data.put2("pullUrlList", pull(s, w.id));
        } else if ("3".equals(w.liveStatus)) {
            List<Object> vods = new ArrayList<>();
            int n = 0;
            for (String[] v : l.vods) {
                String u = s.abs(v[1]);
                vods.add(Views.obj("id", w.id + "_v" + ++n, "live_id", w.id, "name", v[0], "cover_url", s.abs(v[2]),
                        "original", u, "hd", u + "?quality=hd", "sd", u + "?quality=sd"));
            }
            data.put2("vodList", vods);
        }
        return Router.ok(data, "");
    }

    /** id (a live or one of its scenes): its status and the owner's time left (LiveInfo). */
    static Map<String, Object> getStreamStatus(Call c) {
        Store s = c.store;
        Store.Work w = work(s, c.text("id"));
        int left = secondsLeft(s, w);
        LiveTime t = liveTime(s, w.anchorId);
        return Router.ok(Views.obj("id", c.text("id"), "live_status", w.liveStatus, "remaining_time", left,
                "anchor_remaining_time", left, "permanent", live(s, w.id).permanent,
                "anchorInfo", Views.obj("id", w.anchorId, "live_package", t.livePackage, "package_remain_day", t.packageDays)), "");
    }

    /**
     * anchor_id, tags_id (a VR home tag of the live category, or a topic id; empty: all),
     * except_finish (1: without ended lives), pageIndex, pageSize: lives, newest first.
     */
    static Map<String, Object> getLiveList(Call c) {
        Store s = c.store;
        String anchor = c.text("anchor_id"), tag = c.text("tags_id"), me = c.meId();
        boolean running = c.integer("except_finish", 0) == 1;
        String word = null;
        for (VrApi.Category cat : VrApi.vr(s).categories) {
            for (VrApi.Tag t : cat.tags) {
                if (cat.objType == Store.LIVE && String.valueOf(t.id).equals(tag)) {
                    word = t.content;
                }
            }
        }
        String w0 = word;
        List<Object> rows = new ArrayList<>();
        for (Store.Work w : s.worksWhere(w -> w.objType == Store.LIVE && (w.open || w.anchorId.equals(me)))) {
            boolean tagged = tag == null || (w0 != null ? VrApi.matches(s, w, w0) : w.topicIds.contains(tag));
            if ((anchor == null || anchor.equals(w.anchorId)) && tagged && !(running && ("3".equals(w.liveStatus) || "2".equals(w.liveStatus)))) {
                rows.add(liveInfo(s, w, me));
            }
        }
        return VrApi.paged(c, rows);
    }

    /** The words a live can be tagged with (SearchTagResponse: BaseModel with name). */
    static Map<String, Object> getLiveTagsList(Call c) {
        List<Object> out = new ArrayList<>();
        for (Store.Topic t : c.store.topics.values()) {
            out.add(Views.obj("id", t.id, "name", t.content, "content", t.content));
        }
        return Router.ok(out, "");
    }

    // ---------------------------------------------------------------- chat

    /** live_id, pageIndex, pageSize: the chat, newest first; total is the number of lines in this page. */
    static Map<String, Object> getLiveChatList(Call c) {
        Store s = c.store;
        Live l = live(s, work(s, c.text("live_id")).id);
        List<Object> rows = new ArrayList<>();
        for (int i = l.chat.size() - 1; i >= 0; i--) {
            Chat m = l.chat.get(i);
            Views.J row = Views.obj("name", m.nickname, "anchor_id", m.anchorId, "content", m.content, "create_time", Views.time(m.time));
            if ("liveSendPresent".equals(m.type)) {
                row.put2("content", null).put2("objInfo", Views.obj("name", GIFTS[Integer.parseInt(m.content) - 1]));
            } else if ("doReward".equals(m.type)) {
                row.put2("content", null).put2("objInfo", Views.obj("nickname", m.toNickname)).put2("money", Double.valueOf(m.money));
            }
            rows.add(row);
        }
        Views.J page = Router.page(rows, c.integer("pageIndex", 1), c.integer("pageSize", 10));
        return page.put2("total", ((List<?>) page.get("data")).size());
    }

    /** live_id, content: says a line in the live's chat (login needed; refused while chat is off). */
    static Map<String, Object> chatSayHX(Call c) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        Store.Work w = work(s, c.text("live_id"));
        String content = c.text("content");
        if (content == null) {
            throw Router.fail("请输入内容");
        }
        say(s, w, me, "say", content, null, null);
        return Router.ok(liveInfo(s, w, me.id), "发送成功");
    }

    /** No parameters: empties the chat of the caller's own lives. */
    static Map<String, Object> doClearChatRoomHX(Call c) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        for (Store.Work w : s.worksWhere(w -> w.objType == Store.LIVE && w.anchorId.equals(me.id))) {
            live(s, w.id).chat.clear();
        }
        return Router.ok("");
    }

    /** live_id, present_id (1–8): sends a gift, which the chat shows and the ranking counts. */
    static Map<String, Object> doSendPresent(Call c) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        Store.Work w = work(s, c.text("live_id"));
        int gift = c.integer("present_id", 0);
        if (gift < 1 || gift > GIFTS.length) {
            throw Router.fail("礼物不存在");
        }
        BrowseApi.data(s).gifts.computeIfAbsent(w.id, k -> new ArrayList<>()).add(new Object[]{me.id, GIFT_YUAN[gift - 1]});
        say(s, w, me, "liveSendPresent", String.valueOf(gift), null, null);
        return Router.ok("赠送成功");
    }

    /** live_id, money: tips the live's anchor. */
    static Map<String, Object> doReward(Call c) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        Store.Work w = work(s, c.text("live_id"));
        Double money = c.decimal("money");
        if (money == null || money <= 0) {
            throw Router.fail("请输入金额");
        }
        String yuan = String.format("%.2f", money);
        say(s, w, me, "doReward", "", s.anchors.get(w.anchorId).nickname, yuan);
        return Router.ok("赞赏成功");
    }

    /** Keeps a chat line and hands it to the live's chat room, with the attributes the app reads. */
    private static void say(Store s, Store.Work w, Store.Anchor from, String type, String content, String to, String money) {
        Live l = live(s, w.id);
        if (l.chatStatus != 1) {
            throw Router.fail("禁言中");
        }
        Chat m = new Chat();
        m.anchorId = from.id;
        m.nickname = from.nickname;
        m.headimgurl = s.abs(from.headimgurl);
        m.type = type;
        m.content = content;
        m.toNickname = to;
        m.money = money;
        m.time = s.now();
        l.chat.add(m);
        EMMessage msg = EMMessage.createTxtSendMessage(content, "live_" + w.id);
        msg.setChatType(EMMessage.ChatType.ChatRoom);
        msg.setFrom(from.id);
        msg.setAttribute("type", type);
        msg.setAttribute("live_id", w.id);
        msg.setAttribute("nickname", m.nickname);
        msg.setAttribute("anchor_id", from.id);
        msg.setAttribute("headimgurl", m.headimgurl);
        msg.setAttribute("time", Views.time(m.time));
        if (to != null) {
            msg.setAttribute("to_nickname", to);
            msg.setAttribute("money", money);
        }
        EMClient.getInstance().chatManager().sendMessage(msg);
    }

    // ---------------------------------------------------------------- the owner's console

    /** id: starts (or resumes) broadcasting; refused without live time. */
    static Map<String, Object> startLive(Call c) {
        Store s = c.store;
        Store.Work w = own(c, c.text("id"));
        if (secondsLeft(s, w) <= 0) {
            throw Router.fail("直播时长已用尽");
        }
        Live l = live(s, w.id);
        if (!"1".equals(w.liveStatus)) {
            w.liveStatus = "1";
            l.startedAt = s.now();
        }
        return Router.ok("直播已开始");
    }

    /** id, type (1 pause, 2 end): pausing keeps the room, ending makes the replay. */
    static Map<String, Object> stopLive(Call c) {
        Store.Work w = own(c, c.text("id"));
        if (c.integer("type", 1) == 2) {
            return end(c, w);
        }
        charge(c.store, w);
        w.liveStatus = "4";
        return Router.ok("直播已暂停");
    }

    private static Map<String, Object> end(Call c, Store.Work w) {
        Store s = c.store;
        charge(s, w);
        Live l = live(s, w.id);
        if (!"3".equals(w.liveStatus)) {
            l.vods.add(new String[]{w.name + " 回放" + (l.vods.size() + 1), s.file("vod_" + w.id + "_" + (l.vods.size() + 1) + ".mp4"), w.cover});
        }
        w.liveStatus = "3";
        return Router.ok("直播已结束");
    }

    /** The caller's real-name state and live time (GetLiveAnchorStatusData). */
    static Map<String, Object> getLiveAnchorStatus(Call c) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        LiveTime t = liveTime(s, me.id);
        return Router.ok(Views.obj("real_status", Math.max(0, AccountApi.account(s, me.id).realStatus),
                "anchorInfo", Views.obj("remaining_time", t.seconds, "live_package", t.livePackage, "package_remain_day", t.packageDays)), "");
    }

    /** DoAddLiveRequest: creates a live that has not started; needs live time, and a real name with a package. */
    static Map<String, Object> doAddLive(Call c) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        LiveTime t = liveTime(s, me.id);
        if (t.seconds <= 0) {
            throw Router.fail("直播时长已用尽");
        }
        if (t.livePackage > 0 && AccountApi.account(s, me.id).realStatus != 2) {
            throw Router.fail("请先完成实名认证");
        }
        Store.Work w = new Store.Work();
        w.id = s.newId();
        w.anchorId = me.id;
        w.objType = Store.LIVE;
        w.liveStatus = "0";
        w.channelId = "5";
        w.created = w.updated = s.now();
        w.cover = s.img("cover_" + w.id);
        w.thumb = w.cover;
        w.mediaUrl = s.file("live_" + w.id + ".m3u8");
        w.open = !"1".equals(c.text("private_status"));
        edit(c, w);
        s.works.put(w.id, w);
        return Router.ok("创建成功").put2("id", w.id);
    }

    /** DoAddLiveRequest with id: edits the caller's live. */
    static Map<String, Object> doSaveLive(Call c) {
        Store.Work w = own(c, c.text("id"));
        edit(c, w);
        w.updated = c.store.now();
        return Router.ok("保存成功").put2("id", w.id);
    }

    /** name, description, tags ("a|b|"), cover_id, start_time, address, latitude, longitude, district_id. */
    private static void edit(Call c, Store.Work w) {
        Store s = c.store;
        String name = c.text("name");
        if (name == null) {
            throw Router.fail("请输入直播标题");
        }
        w.name = name;
        w.desc = c.param("description") == null ? w.desc : c.param("description").trim();
        Live l = live(s, w.id);
        if (c.text("tags") != null) {
            w.topicIds.clear();
            for (String word : c.text("tags").split("\\|")) {
                if (!word.isBlank()) {
                    w.topicIds.add(s.topic(word.trim()));
                }
            }
        }
        if (c.text("cover_id") != null) {
            l.coverId = c.text("cover_id");
            Store.Material m = s.materials.get(l.coverId);
            if (m != null) {
                w.cover = w.thumb = m.cover != null ? m.cover : m.url;
            }
        }
        l.startTime = c.text("start_time") != null ? c.text("start_time") : l.startTime;
        l.address = c.text("address") != null ? c.text("address") : l.address;
        l.latitude = c.text("latitude") != null ? c.text("latitude") : l.latitude;
        l.longitude = c.text("longitude") != null ? c.text("longitude") : l.longitude;
        if (c.text("district_id") != null && s.districts.containsKey(c.text("district_id"))) {
            w.districtId = c.text("district_id");
        }
    }

    // ---------------------------------------------------------------- views and helpers

    /** A live as LiveInfo. */
    static Views.J liveInfo(Store s, Store.Work w, String viewer) {
        Live l = live(s, w.id);
        Store.Anchor a = s.anchors.get(w.anchorId);
        LiveTime t = liveTime(s, a.id);
        int left = secondsLeft(s, w);
        String description = "[{\"name\":\"content\",\"value\":\"" + URLEncoder.encode(w.desc, StandardCharsets.UTF_8) + "\"}]";
        return Views.obj("id", w.id, "name", w.name, "start_time", l.startTime, "cover_url", s.abs(w.cover), "cover_id", l.coverId,
                "live_status", w.liveStatus, "anchor_id", a.id, "nickname", a.nickname, "district_id", w.districtId,
                "tagList", Views.topicTags(s, w.topicIds), "pv", w.pv, "latitude", l.latitude, "longitude", l.longitude,
                "address", l.address, "permanent", l.permanent, "easemob_chatroom_id", "live_" + w.id, "chat_status", l.chatStatus,
                "remaining_time", left, "anchor_remaining_time", left, "praise_count", s.praiseCount(w),
                "description", description, "content", w.desc, "announce", l.announce, "create_time", Views.time(w.created),
                "anchorInfo", Views.obj("id", a.id, "nickname", a.nickname, "desc", a.desc, "headimgurl", s.abs(a.headimgurl),
                        "fans_count", s.fansOf(a.id), "focus_count", s.following.getOrDefault(a.id, java.util.Set.of()).size(),
                        "praise_count", s.praiseOfAnchor(a.id), "live_package", t.livePackage, "package_remain_day", t.packageDays));
    }

    /** Pull URLs of a live or scene stream (VodList). */
    private static Views.J pull(Store s, String id) {
        String u = s.abs(s.file("live_" + id + ".m3u8"));
        return Views.obj("original", u, "hd", u + "?quality=hd", "sd", u + "?quality=sd");
    }

    /** The live a parameter names: a live's id or one of its scenes' ("ID_n"). */
    private static Store.Work work(Store s, String id) {
        Store.Work w = id == null ? null : s.works.get(id.replaceAll("_\\d+$", ""));
        if (w == null || w.objType != Store.LIVE) {
            throw Router.fail("直播不存在");
        }
        return w;
    }

    /** The caller's own live (status -1 for a guest). */
    private static Store.Work own(Call c, String id) {
        Store.Anchor me = c.requireMe();
        Store.Work w = work(c.store, id);
        if (!w.anchorId.equals(me.id)) {
            throw Router.fail("只有主播可以操作");
        }
        return w;
    }

    /** Live time left for a live's anchor, counting the broadcast running now. */
    private static int secondsLeft(Store s, Store.Work w) {
        Live l = live(s, w.id);
        int used = "1".equals(w.liveStatus) && l.startedAt > 0 ? (int) ((s.now() - l.startedAt) / 1000) : 0;
        return liveTime(s, w.anchorId).seconds - used;
    }

    /** Books the running broadcast against the anchor's live time. */
    private static void charge(Store s, Store.Work w) {
        Live l = live(s, w.id);
        if ("1".equals(w.liveStatus) && l.startedAt > 0 && l.permanent == 0) {
            LiveTime t = liveTime(s, w.anchorId);
            t.seconds -= (int) ((s.now() - l.startedAt) / 1000);
        }
        l.startedAt = 0;
    }

    /** The description page of a live (/site/home/liveDescription?id=, /App/home/liveDescription?id=). */
    static void description(Call c) throws java.io.IOException {
        Store.Work w = c.store.works.get(String.valueOf(c.text("id")));
        String body = w == null ? "直播不存在" : w.name + "<br>" + w.desc;
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>直播介绍</title></head><body>" + body + "</body></html>";
        c.send(w == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
