// Stand-in for the app's backend: the in-memory data behind every endpoint (people, works, sessions, codes, files).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Everything the server knows, kept in memory. Handlers run one at a time (the router locks this
 * object), so plain collections are enough. Tests may read and change it through StubServer.store().
 */
public class Store {
    /** obj_type values the app uses for content. */
    public static final int PANO = 121, VIDEO = 130, LIVE = 10001, ARTICLE = 23011, TOPIC = 23002, PLACE = 23003;
    /** remind_type values of reminder messages (also the four push counters). */
    public static final int REMIND_SYSTEM = 0, REMIND_PRAISE = 1, REMIND_DISCUSS = 2, REMIND_FOCUS = 3, REMIND_COMMENT = 4;
    /** An SMS code stays valid this long; a new one for the same number is refused before RESEND_MS. */
    public static final long CODE_TTL_MS = 5 * 60_000L, RESEND_MS = 60_000L;

    public static class Anchor {
        public String id, nickname, mobile, headimgurl, desc = "", background, panoMediaId = "0";
        /** The WeChat account bound to this one (AccountApi), or null. */
        public String wxOpenId;
        public int sex, level = 1, isVip, loginCount;
        public long created, lastLogin;
    }

    public static class Work {
        public String id, anchorId, name, desc = "", cover, thumb, mediaUrl, channelId, districtId, liveStatus;
        public int objType, basePraise, commentCount, shareCount;
        public long pv, created, updated;
        public boolean open = true;
        /** The uploaded material is still being cut for playing (the app gets material_status 0). */
        public boolean processing;
        public List<String> topicIds = new ArrayList<>();
    }

    public static class Article {
        public String id, anchorId, title, cover, content = "";
        public List<Integer> tagIds = new ArrayList<>();
        public boolean recommend, top;
        public int openStatus = 1, basePraise, commentCount;
        public long visits, created, updated;
        /** The author's own switches (recommend to the community, pin, allow comments), the admin's tag pin, shares reported. */
        public int ownRecommend = 1, ownTop, discussStatus = 1, tagTop, shareCount;
        /** The material picture chosen as cover (null: the seeded cover). */
        public String coverId;
    }

    /** A comment on a work or an article (objType as the app sends it; pid: the comment replied to, "0" for none). */
    public static class Comment {
        public String id, objId, anchorId, content, pid = "0";
        public int objType;
        public long created;
    }

    public static class Space {
        public String id, anchorId, name, thumb, latitude, longitude, height, type;
        public int publishStatus;
        public long created, updated;
    }

    /** A floor of a 3D space (room capture), listed by sequence. */
    public static class Floor {
        public String id, sid, name;
        public int sequence;
        /** The temporary preview and the publishing: 0 none, 1 building (ready at the next status poll), 2 ready. */
        public int previewStatus, publishStatus;
        /** The room groups (name → id) and shot points (by name) the capture screen saved. */
        public final Map<String, String> groups = new LinkedHashMap<>();
        public final Map<String, Scene> scenes = new LinkedHashMap<>();
    }

    /** A shot point of a floor: its group, its image and whether that image is linked to it. */
    public static class Scene {
        public String id, gid, resourceName;
        public boolean linked;
    }

    /** A system tag (VRTag, obj_type 23011): the chips above the community list. */
    public static class Tag {
        public int id;
        public String content;
    }

    /** A topic (obj_type 23002) that works are filed under and that people favourite. */
    public static class Topic {
        public String id, content, cover, desc = "";
    }

    public static class Channel {
        public String id, name, cover, unit;
    }

    /** A city: the closest district of a device login, and a place (obj_type 23003) to favourite. */
    public static class District {
        public String id, name;
        public double lat, lon;
        public String cover;
    }

    public static class Remind {
        public String id, toAnchorId, fromAnchorId, desc, destObjId, destObjType;
        public int remindType, locationObjType = 21004, isRead;
        public long created;
    }

    public static class Banner {
        public String id, title, image, clickUrl;
    }

    public static class Device {
        public String id, anchorId, pushId, version;
        public Double lat, lon;
    }

    public static class Session {
        public String token, deviceId, anchorId, address;
        public long created;
    }

    public static class SmsCode {
        public String mobile, code, deviceId;
        public int type;
        public long issued;
    }

    public static class Credentials {
        public String accessKeyId, accessKeySecret, securityToken, bucket;
        public long expires;
    }

    public static class StoredObject {
        public String contentType;
        public byte[] data;
        public long modified;
    }

    /** A folder of one anchor's material library; kind is the Material kind of what it holds. */
    public static class Folder {
        public String id, anchorId, name, parentId = "0";
        public int kind;
        public long created;
    }

    /** One item of an anchor's material library (kind: MAT_*); folderId "0" is the ungrouped bucket. */
    public static class Material {
        public String id, anchorId, name, folderId = "0", url, cover, description, districtName;
        public Double latitude, longitude;
        public int kind, width, height, seconds;
        public long size, created;
    }

    /** Material kinds: panoramas and pano videos (their obj_type), and the image, music and video resource types. */
    public static final int MAT_PANO = 121, MAT_PANO_VIDEO = 130, MAT_IMAGE = 1, MAT_MUSIC = 2, MAT_VIDEO = 3;

    /**
     * Base URL of the running server ("http://127.0.0.1:PORT"). Pictures, pages and files of this
     * server are stored as paths ("/static/img/x.png") and made absolute with it when sent (abs).
     */
    public String base = "http://127.0.0.1";
    /** Base URL of the object storage endpoint ("http://localhost:PORT2", see RawHttp), or null. */
    public String storageBase;

    public final Map<String, Anchor> anchors = new LinkedHashMap<>();
    public final Map<String, Work> works = new LinkedHashMap<>();
    public final Map<String, Article> articles = new LinkedHashMap<>();
    public final Map<String, Space> spaces = new LinkedHashMap<>();
    public final Map<String, Floor> floors = new LinkedHashMap<>();
    /** Articles deleted with type 0 (the recycle bin): listed and shown to nobody. */
    public final Map<String, Article> recycledArticles = new LinkedHashMap<>();
    /** Comments by id, oldest first. */
    public final Map<String, Comment> comments = new LinkedHashMap<>();
    public final List<Tag> tags = new ArrayList<>();
    public final Map<String, Topic> topics = new LinkedHashMap<>();
    public final Map<String, Channel> channels = new LinkedHashMap<>();
    public final Map<String, District> districts = new LinkedHashMap<>();
    public final List<Remind> reminds = new ArrayList<>();
    public final List<Banner> banners = new ArrayList<>();
    /** anchor id → anchors that anchor follows. */
    public final Map<String, Set<String>> following = new HashMap<>();
    /** anchor id → works liked, oldest first. */
    public final Map<String, Set<String>> likes = new HashMap<>();
    /** anchor id → favourites as "objType:id", oldest first. */
    public final Map<String, Set<String>> favourites = new HashMap<>();
    /** anchor id → works viewed, most recent first, each once. */
    public final Map<String, LinkedList<String>> history = new HashMap<>();
    /** anchor id → when each work in history was last viewed. */
    public final Map<String, Map<String, Long>> viewedAt = new HashMap<>();

    public final Map<String, Device> devices = new HashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    /** remote address → token of the newest session opened from it (for clients that send no id). */
    public final Map<String, String> sessionByAddress = new HashMap<>();
    public final Map<String, SmsCode> smsCodes = new HashMap<>();
    /** Every SMS "sent", as the gateway would deliver it: "mobile code type". */
    public final List<String> smsOutbox = new ArrayList<>();

    public final Map<String, Credentials> credentials = new HashMap<>();
    /** Per-account data (push switches, real name, VIP, income), VIP orders and reports (AccountApi). */
    public final AccountApi.Books accountBooks = new AccountApi.Books();
    /** "bucket/key" → object. */
    public final Map<String, StoredObject> objects = new LinkedHashMap<>();
    /** upload id → the parts of a multipart upload in progress, by part number. */
    public final Map<String, java.util.TreeMap<Integer, byte[]>> multipartUploads = new HashMap<>();
    /** The material libraries of all anchors: folders and items by id. */
    public final Map<String, Folder> folders = new LinkedHashMap<>();
    public final Map<String, Material> materials = new LinkedHashMap<>();
    /** The tour of each work made or edited in the editor (EditApi): groups, scenes, settings. */
    public final Map<String, EditApi.Tour> tours = new HashMap<>();

    /** What a device login reports: the number shown as android_count, the newest app version, the advert. */
    public int androidCount = 1;
    public String latestVersion = "3.0.0", latestVersionNote = "修复已知问题，提升稳定性";
    public boolean advert = true;

    private long nextId = 9000;

    public Store() {
        Seed.fill(this);
    }

    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    public long now() {
        return System.currentTimeMillis();
    }

    /** The id of the topic with this word, made when there is none yet. */
    public String topic(String word) {
        for (Topic t : topics.values()) {
            if (t.content.equals(word)) {
                return t.id;
            }
        }
        Topic t = new Topic();
        t.id = newId();
        t.content = word;
        t.cover = img("topic_" + t.id);
        topics.put(t.id, t);
        return t.id;
    }

    // ---------------------------------------------------------------- URLs served by this server

    public String img(String name) {
        return "/static/img/" + name + ".png";
    }

    public String page(String name) {
        return "/static/page/" + name + ".html";
    }

    public String file(String name) {
        return "/static/file/" + name;
    }

    /** A stored URL as the app gets it: paths of this server get its base, other URLs stay as they are. */
    public String abs(String url) {
        return url != null && url.startsWith("/") ? base + url : url;
    }

    // ---------------------------------------------------------------- people

    public Anchor anchorByMobile(String mobile) {
        for (Anchor a : anchors.values()) {
            if (mobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    /** A new account for a phone number logging in for the first time. */
    public Anchor newAnchor(String mobile) {
        Anchor a = new Anchor();
        a.id = newId();
        a.mobile = mobile;
        a.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        a.headimgurl = img("avatar_" + a.id);
        a.background = defaultBackground();
        a.created = now();
        anchors.put(a.id, a);
        remind(a.id, null, REMIND_SYSTEM, "欢迎加入全景社区，快去发布你的第一个作品吧", null, null);
        return a;
    }

    public String defaultBackground() {
        return page("background_default");
    }

    public boolean follows(String who, String whom) {
        return who != null && following.getOrDefault(who, Set.of()).contains(whom);
    }

    public int fansOf(String anchorId) {
        int n = 0;
        for (Set<String> s : following.values()) {
            if (s.contains(anchorId)) {
                n++;
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- content

    public int praiseCount(Work w) {
        int n = w.basePraise;
        for (Set<String> s : likes.values()) {
            if (s.contains(w.id)) {
                n++;
            }
        }
        return n;
    }

    public boolean liked(String anchorId, String workId) {
        return anchorId != null && likes.getOrDefault(anchorId, Set.of()).contains(workId);
    }

    public List<Work> worksWhere(Predicate<Work> p) {
        return works.values().stream().filter(p)
                .sorted(Comparator.comparingLong((Work w) -> w.created).reversed())
                .collect(Collectors.toList());
    }

    public int praiseOfAnchor(String anchorId) {
        int n = 0;
        for (Work w : works.values()) {
            if (w.anchorId.equals(anchorId)) {
                n += praiseCount(w);
            }
        }
        return n;
    }

    /** Remembers that someone opened a work (most recent first, once each) and counts the view. */
    public void recordView(String anchorId, String workId) {
        Work w = works.get(workId);
        if (w == null) {
            return;
        }
        w.pv++;
        if (anchorId != null) {
            LinkedList<String> h = history.computeIfAbsent(anchorId, k -> new LinkedList<>());
            h.remove(workId);
            h.addFirst(workId);
            viewedAt.computeIfAbsent(anchorId, k -> new HashMap<>()).put(workId, now());
        }
    }

    public Remind remind(String to, String from, int type, String desc, String destObjId, String destObjType) {
        Remind r = new Remind();
        r.id = newId();
        r.toAnchorId = to;
        r.fromAnchorId = from;
        r.remindType = type;
        r.desc = desc;
        r.destObjId = destObjId;
        r.destObjType = destObjType;
        r.created = now();
        reminds.add(r);
        return r;
    }

    /** The district nearest to a position; the first one when the position is unknown (null or 0,0). */
    public District closestDistrict(Double lat, Double lon) {
        District best = null;
        double bestD = Double.MAX_VALUE;
        for (District d : districts.values()) {
            if (lat == null || lon == null || (lat == 0 && lon == 0)) {
                return d;
            }
            double dy = d.lat - lat, dx = (d.lon - lon) * Math.cos(Math.toRadians(lat));
            double dist = dx * dx + dy * dy;
            if (dist < bestD) {
                bestD = dist;
                best = d;
            }
        }
        return best;
    }

    // ---------------------------------------------------------------- sessions

    public Device device(String deviceId) {
        return devices.computeIfAbsent(deviceId, k -> {
            Device d = new Device();
            d.id = k;
            return d;
        });
    }

    /** Opens a session for a device (may be null) and anchor (null for a guest), newest for its address. */
    public Session openSession(String deviceId, String anchorId, String address) {
        Session s = new Session();
        s.token = UUID.randomUUID().toString().replace("-", "");
        s.deviceId = deviceId;
        s.anchorId = anchorId;
        s.address = address;
        s.created = now();
        sessions.put(s.token, s);
        if (address != null) {
            sessionByAddress.put(address, s.token);
        }
        return s;
    }

    /**
     * Who is calling: the session of the cookie when it is logged in; otherwise, when the call
     * names a device, that device's newest session; otherwise (a client with neither cookies nor a
     * device id, like the app's Retrofit client) the newest session opened from the same address.
     */
    public Session resolve(String cookieToken, String deviceId, String address) {
        Session byCookie = cookieToken == null ? null : sessions.get(cookieToken);
        if (byCookie != null && byCookie.anchorId != null) {
            return byCookie;
        }
        if (deviceId != null && !deviceId.isEmpty()) {
            Session newest = null;
            for (Session s : sessions.values()) {
                if (deviceId.equals(s.deviceId) && (newest == null || s.created >= newest.created)) {
                    newest = s;
                }
            }
            return newest != null ? newest : byCookie;
        }
        if (byCookie != null) {
            return byCookie;
        }
        String token = address == null ? null : sessionByAddress.get(address);
        return token == null ? null : sessions.get(token);
    }

    /** Ends a session and every other session of its device, and unbinds the device from the account. */
    public void closeSession(Session s) {
        List<Session> ending = new ArrayList<>();
        for (Session o : sessions.values()) {
            if (o == s || (s.deviceId != null && s.deviceId.equals(o.deviceId))
                    || (s.deviceId == null && s.anchorId != null && s.anchorId.equals(o.anchorId) && s.address != null && s.address.equals(o.address))) {
                ending.add(o);
            }
        }
        for (Session o : ending) {
            sessions.remove(o.token);
            sessionByAddress.values().remove(o.token);
            if (o.deviceId != null && devices.containsKey(o.deviceId)) {
                devices.get(o.deviceId).anchorId = null;
            }
        }
    }

    /** Binds a device to an account, as a phone login on that device does; its next device login returns the account. */
    public synchronized void bindDevice(String deviceId, String anchorId) {
        device(deviceId).anchorId = anchorId;
    }

    /**
     * For tests: the device is bound and logged in as the account, as after a phone login from
     * loopback, so calls naming the device and calls naming nothing (Retrofit) are logged in.
     */
    public synchronized Session logIn(String deviceId, String anchorId) {
        bindDevice(deviceId, anchorId);
        return openSession(deviceId, anchorId, "127.0.0.1");
    }

    /** Clears every session, device binding, code and credential (the data set stays). */
    public synchronized void forgetSessions() {
        sessions.clear();
        sessionByAddress.clear();
        devices.clear();
        smsCodes.clear();
        credentials.clear();
    }

    /** The last code sent to a number, or null. */
    public synchronized String lastSmsCode(String mobile) {
        SmsCode c = smsCodes.get(mobile);
        return c == null ? null : c.code;
    }
}
