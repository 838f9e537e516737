// Stand-in for the app's backend: the VRIndex controller (the logged-in caller's own data: feed, reminders, spaces, history, profile).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/** Every endpoint here needs a login (status -1 otherwise). */
final class IndexApi {
    private IndexApi() {
    }

    static void register(Router r) {
        r.on("VRIndex/getProjectOfFocusAnchor", IndexApi::getProjectOfFocusAnchor);
        r.on("VRIndex/getRemindRecordList", IndexApi::getRemindRecordList);
        r.on("VRIndex/getPushCount", IndexApi::getPushCount);
        r.on("VRIndex/doAddPanoSpace", IndexApi::doAddPanoSpace);
        r.on("VRIndex/getPanoSpaceList", IndexApi::getPanoSpaceList);
        r.on("VRIndex/getHistory", IndexApi::getHistory);
        r.on("VRIndex/editAnchorInfo", IndexApi::editAnchorInfo);
    }

    /** pageIndex, pageSize: public works of the people the caller follows, newest first. */
    static Map<String, Object> getProjectOfFocusAnchor(Call c) {
        Store.Anchor me = c.requireMe();
        Set<String> followed = c.store.following.getOrDefault(me.id, Set.of());
        return HomeApi.works(c, c.store.worksWhere(w -> w.open && followed.contains(w.anchorId)), c.integer("pageSize", 10));
    }

    /**
     * pageIndex, pageSize, and optional filters location_obj_type, remind_type, is_read,
     * dest_obj_type, dest_obj_id: the caller's reminders, newest first. The rows returned are
     * marked read, so getPushCount drops accordingly.
     */
    static Map<String, Object> getRemindRecordList(Call c) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        Integer location = c.text("location_obj_type") == null ? null : c.integer("location_obj_type", 0);
        Integer type = c.text("remind_type") == null ? null : c.integer("remind_type", 0);
        Integer read = c.text("is_read") == null ? null : c.integer("is_read", 0);
        String destType = c.text("dest_obj_type"), destId = c.text("dest_obj_id");
        List<Store.Remind> list = s.reminds.stream()
                .filter(r -> me.id.equals(r.toAnchorId))
                .filter(r -> location == null || r.locationObjType == location)
                .filter(r -> type == null || r.remindType == type)
                .filter(r -> read == null || r.isRead == read)
                .filter(r -> destType == null || destType.equals(r.destObjType))
                .filter(r -> destId == null || destId.equals(r.destObjId))
                .sorted(Comparator.comparingLong((Store.Remind r) -> r.created).reversed())
                .collect(Collectors.toList());
        List<Object> out = new ArrayList<>();
        for (Store.Remind r : list) {
            out.add(Views.remind(s, r));
        }
        Views.J reply = Router.page(out, c.integer("pageIndex", 1), c.integer("pageSize", 10));
        for (Object row : (List<?>) reply.get("data")) {
            String id = (String) ((Map<?, ?>) row).get("id");
            list.stream().filter(r -> r.id.equals(id)).forEach(r -> r.isRead = 1);
        }
        return reply;
    }

    /** platform: the caller's unread praise, discuss, focus and comment reminders (GetPushCountResponse.Data). */
    static Map<String, Object> getPushCount(Call c) {
        Store.Anchor me = c.requireMe();
        int[] n = new int[5];
        for (Store.Remind r : c.store.reminds) {
            if (me.id.equals(r.toAnchorId) && r.isRead == 0 && r.remindType >= 0 && r.remindType < n.length) {
                n[r.remindType]++;
            }
        }
        return Router.ok(Views.obj("praise_count", n[Store.REMIND_PRAISE], "discuss_count", n[Store.REMIND_DISCUSS],
                "focus_count", n[Store.REMIND_FOCUS], "comment_count", n[Store.REMIND_COMMENT]), "");
    }

    /** name, thumburl, latitude, longitude, height, type: creates a 3D space; its id comes back as "id". */
    static Map<String, Object> doAddPanoSpace(Call c) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        String name = c.text("name");
        if (name == null) {
            throw Router.fail("请输入项目名称");
        }
        Store.Space sp = new Store.Space();
        sp.id = s.newId();
        sp.anchorId = me.id;
        sp.name = name;
        sp.thumb = c.text("thumburl") != null ? c.text("thumburl") : s.img("space_" + sp.id);
        sp.latitude = c.text("latitude");
        sp.longitude = c.text("longitude");
        sp.height = c.text("height");
        sp.type = c.text("type") != null ? c.text("type") : "0";
        sp.created = sp.updated = s.now();
        s.spaces.put(sp.id, sp);
        return Router.ok(Views.space(s, sp), "创建成功").put2("id", sp.id);
    }

    /** pageIndex, pageSize, name (part of the name; empty: all), publish_status, sort (0 newest first, 1 oldest first). */
    static Map<String, Object> getPanoSpaceList(Call c) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        String name = c.text("name");
        Integer published = c.text("publish_status") == null ? null : c.integer("publish_status", 0);
        Comparator<Store.Space> order = Comparator.comparingLong(sp -> sp.created);
        List<Object> out = s.spaces.values().stream()
                .filter(sp -> sp.anchorId.equals(me.id))
                .filter(sp -> name == null || sp.name.contains(name))
                .filter(sp -> published == null || sp.publishStatus == published)
                .sorted(c.integer("sort", 0) == 1 ? order : order.reversed())
                .map(sp -> Views.space(s, sp))
                .collect(Collectors.toList());
        return Router.page(out, c.integer("pageIndex", 1), c.integer("pageSize", 10));
    }

    /** pageIndex, pageSize: the works the caller viewed, most recent first (History rows). */
    static Map<String, Object> getHistory(Call c) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        List<Object> out = new ArrayList<>();
        for (String id : s.history.getOrDefault(me.id, new LinkedList<>())) {
            Store.Work w = s.works.get(id);
            if (w != null) {
                out.add(Views.history(s, w, me.id, s.viewedAt.getOrDefault(me.id, Map.of()).get(id)));
            }
        }
        return Router.page(out, c.integer("pageIndex", 1), c.integer("pageSize", 10));
    }

    /**
     * headimgurl, nickname, desc, pano_media_id (a pano of the caller's library as profile
     * background; "0" the default one). Only the fields sent change; the new profile comes back.
     */
    static Map<String, Object> editAnchorInfo(Call c) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        if (c.param("nickname") != null) {
            String nick = c.param("nickname").trim();
            if (nick.isEmpty() || nick.length() > 20) {
                throw Router.fail("昵称需为1到20个字");
            }
            me.nickname = nick;
        }
        if (c.param("desc") != null) {
            me.desc = c.param("desc").trim();
        }
        if (c.text("headimgurl") != null) {
            me.headimgurl = c.text("headimgurl");
        }
        String media = c.text("pano_media_id");
        if (media != null) {
            if (!media.matches("\\d+")) {
                throw Router.fail("背景全景图不存在");
            }
            me.panoMediaId = media;
            me.background = media.equals("0") ? s.defaultBackground() : s.page("background_" + media);
        }
        return Router.ok(Views.anchor(s, me, me.id), "修改成功");
    }
}
