// Stand-in for the app's backend: the small data set a fresh server starts with.
package stubserver;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Four people (1001–1004, phones 13800000001–4, none bound to a device), their works, articles,
 * topics, channels, cities, follows, likes, favourites, a history, a few reminders and 1001's
 * material library (MaterialApi.seed).
 */
final class Seed {
    private static final long DAY = 24 * 3600_000L;

    private Seed() {
    }

    static void fill(Store s) {
        long now = s.now();

        anchor(s, "1001", "山野行者", "13800000001", "记录山川湖海的全景摄影师", 1, now - 400 * DAY);
        anchor(s, "1002", "城市天际线", "13800000002", "航拍城市的日与夜", 1, now - 300 * DAY);
        anchor(s, "1003", "海岸线", "13800000003", "沿着海岸线旅行，一路拍下去", 2, now - 200 * DAY);
        anchor(s, "1004", "老街记忆", "13800000004", "寻找城市里的老街巷", 2, now - 100 * DAY);

        district(s, "330100", "杭州", 30.274, 120.155);
        district(s, "310100", "上海", 31.230, 121.473);
        district(s, "110100", "北京", 39.904, 116.407);
        district(s, "510100", "成都", 30.573, 104.066);

        channel(s, "1", "城市天空", "个作品");
        channel(s, "2", "航拍中国", "个作品");
        channel(s, "3", "自然风光", "个作品");
        channel(s, "4", "人文古迹", "个作品");
        channel(s, "5", "精彩直播", "场直播");

        topic(s, "201", "春日花海");
        topic(s, "202", "城市夜景");
        topic(s, "203", "古镇时光");
        topic(s, "204", "海边日落");

        tag(s, 101, "摄影技巧");
        tag(s, 102, "旅行攻略");
        tag(s, 103, "器材交流");
        tag(s, 104, "后期修图");

        work(s, "2001", "1001", Store.PANO, "西湖晨雾", "3", "330100", "201", 58, 1200, now - 30 * DAY);
        work(s, "2002", "1001", Store.PANO, "雷峰塔夕照", "4", "330100", "204", 41, 860, now - 26 * DAY);
        work(s, "2003", "1002", Store.PANO, "钱塘江夜景", "1", "330100", "202", 96, 2300, now - 24 * DAY);
        work(s, "2004", "1002", Store.PANO, "陆家嘴天际线", "1", "310100", "202", 130, 5100, now - 20 * DAY);
        work(s, "2005", "1002", Store.VIDEO, "外滩航拍", "2", "310100", "202", 77, 3100, now - 18 * DAY);
        work(s, "2006", "1003", Store.PANO, "东海日出", "3", "310100", "204", 64, 1500, now - 15 * DAY);
        work(s, "2007", "1003", Store.VIDEO, "沙滩漫步", "3", "310100", "204", 22, 640, now - 12 * DAY);
        work(s, "2008", "1004", Store.PANO, "宽窄巷子", "4", "510100", "203", 88, 2700, now - 10 * DAY);
        work(s, "2009", "1004", Store.PANO, "锦里夜色", "4", "510100", "202", 51, 1300, now - 8 * DAY);
        work(s, "2010", "1004", Store.PANO, "故宫角楼", "4", "110100", "203", 150, 6400, now - 6 * DAY);
        work(s, "2011", "1001", Store.VIDEO, "长城秋色", "2", "110100", "201", 37, 900, now - 4 * DAY);
        Store.Work live = work(s, "2012", "1002", Store.LIVE, "太古里直播回放", "5", "510100", null, 12, 420, now - 2 * DAY);
        live.liveStatus = "0";

        article(s, "3001", "1001", "全景拍摄入门：三脚架与节点", List.of(101), true, false, 1, 980, now - 20 * DAY);
        article(s, "3002", "1001", "杭州三日游全景路线", List.of(102), false, false, 1, 450, now - 14 * DAY);
        article(s, "3003", "1002", "无人机航拍城市夜景的参数设置", List.of(101, 103), true, true, 1, 3200, now - 11 * DAY);
        article(s, "3004", "1003", "全景照片的后期拼接技巧", List.of(104), false, false, 1, 760, now - 7 * DAY);
        article(s, "3005", "1004", "成都老街巷漫游指南", List.of(102), true, false, 1, 1900, now - 5 * DAY);
        article(s, "3006", "1002", "入门全景相机怎么选", List.of(103), false, false, 0, 0, now - DAY);

        Store.Space space = new Store.Space();
        space.id = "4001";
        space.anchorId = "1001";
        space.name = "我的书房";
        space.thumb = s.img("space_4001");
        space.latitude = "30.274";
        space.longitude = "120.155";
        space.height = "160";
        space.type = "0";
        space.created = space.updated = now - 9 * DAY;
        s.spaces.put(space.id, space);

        follow(s, "1001", "1002", "1003");
        follow(s, "1002", "1001");
        follow(s, "1003", "1001", "1002");
        follow(s, "1004", "1001");

        s.likes.put("1001", new LinkedHashSet<>(List.of("2003", "2004", "2006", "2008")));
        s.likes.put("1002", new LinkedHashSet<>(List.of("2001", "2002")));
        s.likes.put("1003", new LinkedHashSet<>(List.of("2001")));

        s.favourites.put("1001", new LinkedHashSet<>(List.of(Store.TOPIC + ":202", Store.TOPIC + ":203", Store.PLACE + ":330100")));
        s.favourites.put("1002", new LinkedHashSet<>(List.of(Store.TOPIC + ":201")));

        s.history.put("1001", new LinkedList<>(List.of("2004", "2008", "2003")));

        Store.Remind r;
        r = s.remind("1001", null, Store.REMIND_SYSTEM, "欢迎来到全景社区", null, null);
        r.isRead = 1;
        r.created = now - 40 * DAY;
        r = s.remind("1001", "1002", Store.REMIND_FOCUS, "城市天际线 关注了你", "1002", "21017");
        r.created = now - 3 * DAY;
        r = s.remind("1001", "1003", Store.REMIND_PRAISE, "海岸线 赞了你的作品《西湖晨雾》", "2001", String.valueOf(Store.PANO));
        r.created = now - 2 * DAY;
        r = s.remind("1001", "1002", Store.REMIND_COMMENT, "城市天际线 评论了你的作品《雷峰塔夕照》：光线太美了", "2002", String.valueOf(Store.PANO));
        r.created = now - DAY;

        banner(s, "1", "春日花海全景合集", "banner_spring");
        banner(s, "2", "航拍中国：城市篇", "banner_city");
        MaterialApi.seed(s);
        AccountApi.seed(s);
    }

    private static void anchor(Store s, String id, String nick, String mobile, String desc, int sex, long created) {
        Store.Anchor a = new Store.Anchor();
        a.id = id;
        a.nickname = nick;
        a.mobile = mobile;
        a.desc = desc;
        a.sex = sex;
        a.headimgurl = s.img("avatar_" + id);
        a.background = s.defaultBackground();
        a.created = created;
        a.lastLogin = created;
        s.anchors.put(id, a);
    }

    private static void district(Store s, String id, String name, double lat, double lon) {
        Store.District d = new Store.District();
        d.id = id;
        d.name = name;
        d.lat = lat;
        d.lon = lon;
        d.cover = s.img("city_" + id);
        s.districts.put(id, d);
    }

    private static void channel(Store s, String id, String name, String unit) {
        Store.Channel c = new Store.Channel();
        c.id = id;
        c.name = name;
        c.unit = unit;
        c.cover = s.img("channel_" + id);
        s.channels.put(id, c);
    }

    private static void topic(Store s, String id, String content) {
        Store.Topic t = new Store.Topic();
        t.id = id;
        t.content = content;
        t.desc = "#" + content + "# 话题下的全景作品";
        t.cover = s.img("topic_" + id);
        s.topics.put(id, t);
    }

    private static void tag(Store s, int id, String content) {
        Store.Tag t = new Store.Tag();
        t.id = id;
        t.content = content;
        s.tags.add(t);
    }

    private static Store.Work work(Store s, String id, String anchorId, int type, String name, String channel,
                                   String district, String topic, int praise, long pv, long created) {
        Store.Work w = new Store.Work();
        w.id = id;
        w.anchorId = anchorId;
        w.objType = type;
        w.name = name;
        w.desc = name + "，" + s.districts.get(district).name + "拍摄";
        w.channelId = channel;
        w.districtId = district;
        if (topic != null) {
            w.topicIds.add(topic);
        }
        w.basePraise = praise;
        w.commentCount = praise / 4;
        w.shareCount = praise / 6;
        w.pv = pv;
        w.cover = s.img("cover_" + id);
        w.thumb = s.img("thumb_" + id);
        w.mediaUrl = type == Store.VIDEO || type == Store.LIVE ? s.file("video_" + id + ".mp4") : s.img("pano_" + id);
        w.created = w.updated = created;
        s.works.put(id, w);
        return w;
    }

    private static void article(Store s, String id, String anchorId, String title, List<Integer> tags, boolean recommend,
                                boolean top, int open, long visits, long created) {
        Store.Article a = new Store.Article();
        a.id = id;
        a.anchorId = anchorId;
        a.title = title;
        a.cover = s.img("article_" + id);
        a.content = "[{\"obj_type\":\"1\",\"text\":\"" + title + "\"},{\"obj_type\":\"10002\",\"data\":\""
                + s.img("article_" + id + "_1") + "\",\"text\":\"\"}]";
        a.tagIds.addAll(tags);
        a.recommend = recommend;
        a.top = top;
        a.openStatus = open;
        a.visits = visits;
        a.basePraise = (int) (visits / 40);
        a.commentCount = (int) (visits / 150);
        a.created = a.updated = created;
        s.articles.put(id, a);
    }

    private static void follow(Store s, String who, String... whom) {
        s.following.computeIfAbsent(who, k -> new LinkedHashSet<>()).addAll(List.of(whom));
    }

    private static void banner(Store s, String id, String title, String image) {
        Store.Banner b = new Store.Banner();
        b.id = id;
        b.title = title;
        b.image = s.img(image);
        b.clickUrl = s.page(image);
        s.banners.add(b);
    }
}
