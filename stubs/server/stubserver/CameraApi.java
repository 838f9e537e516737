// Stand-in for the app's backend: what the camera screens call (a live's push address; the floors of a 3D space in room capture).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The live and floor endpoints need the owner logged in (status -1 otherwise). */
final class CameraApi {
    private CameraApi() {
    }

    static void register(Router r) {
        r.on("Index/doPreLive", CameraApi::doPreLive);
        r.on("VRIndex/getPanoSpaceFloorList", CameraApi::getPanoSpaceFloorList);
        r.on("VRIndex/doAddPanoSpaceFloor", CameraApi::doAddPanoSpaceFloor);
        r.on("VRIndex/doSavePanoSpaceFloor", CameraApi::doSavePanoSpaceFloor);
        r.on("VRIndex/doDelPanoSpaceFloor", CameraApi::doDelPanoSpaceFloor);
    }

    /** The caller's own live, by id. */
    static Store.Work ownLive(Call c) {
        Store.Anchor me = c.requireMe();
        Store.Work w = c.store.works.get(c.text("id") == null ? "" : c.text("id"));
        if (w == null || w.objType != Store.LIVE) {
            throw Router.fail("直播不存在");
        }
        if (!w.anchorId.equals(me.id)) {
            throw Router.fail("只能推流自己的直播");
        }
        return w;
    }

    /** id: the caller's live; data is one push address (BaseModel url) the camera streams to. */
    static Map<String, Object> doPreLive(Call c) {
        Store.Work w = ownLive(c);
        if ("3".equals(w.liveStatus)) {
            throw Router.fail("直播已结束");
        }
        if (w.liveStatus == null) {
            w.liveStatus = "0";
        }
        List<Object> data = new ArrayList<>();
        data.add(Views.obj("id", w.id, "name", w.name, "url", pushUrl(c.store, w)));
        return Router.ok(data, "");
    }

    /** rtmp://HOST/live/ID?key=…: where a camera pushes the live's stream. */
    static String pushUrl(Store s, Store.Work w) {
        return "rtmp://" + s.base.replaceFirst("^https?://", "").replaceFirst(":\\d+$", "") + "/live/" + w.id + "?key=" + Integer.toHexString((w.id + w.anchorId).hashCode());
    }

    /** The caller's own space, by the parameter named. */
    static Store.Space ownSpace(Call c, String param) {
        Store.Anchor me = c.requireMe();
        Store.Space sp = c.store.spaces.get(c.text(param) == null ? "" : c.text(param));
        if (sp == null || !sp.anchorId.equals(me.id)) {
            throw Router.fail("空间不存在");
        }
        return sp;
    }

    /** The caller's own floor, by id. */
    static Store.Floor ownFloor(Call c) {
        Store.Floor f = c.store.floors.get(c.text("id") == null ? "" : c.text("id"));
        if (f == null) {
            throw Router.fail("楼层不存在");
        }
        Store.Space sp = c.store.spaces.get(f.sid);
        if (sp == null || !sp.anchorId.equals(c.requireMe().id)) {
            throw Router.fail("楼层不存在");
        }
        return f;
    }

    /** sid: the space's floors in their order (Project rows: id, name, sequence; no fid, which marks a group). */
    static Map<String, Object> getPanoSpaceFloorList(Call c) {
        Store.Space sp = ownSpace(c, "sid");
        List<Object> out;
        synchronized (c.store) {
            out = c.store.floors.values().stream().filter(f -> f.sid.equals(sp.id))
                    .sorted((a, b) -> Integer.compare(a.sequence, b.sequence))
                    .map(f -> Views.obj("id", f.id, "sid", f.sid, "name", f.name, "sequence", String.valueOf(f.sequence)))
                    .collect(Collectors.toList());
        }
        return Router.ok(out, "");
    }

    /** sid, name: a new floor, last in the order. */
    static Map<String, Object> doAddPanoSpaceFloor(Call c) {
        Store.Space sp = ownSpace(c, "sid");
        String name = c.text("name");
        if (name == null || name.length() > 30) {
            throw Router.fail("名称需为1到30个字");
        }
        return Router.ok(Views.obj("id", addFloor(c.store, sp.id, name).id), "添加成功");
    }

    /** Adds a floor to a space; returns it. */
    static Store.Floor addFloor(Store s, String sid, String name) {
        Store.Floor f = new Store.Floor();
        f.id = s.newId();
        f.sid = sid;
        f.name = name;
        synchronized (s) {
            f.sequence = (int) s.floors.values().stream().filter(x -> x.sid.equals(sid)).count() + 1;
            s.floors.put(f.id, f);
        }
        return f;
    }

    /** id, name, sequence (optional): renames or moves a floor. */
    static Map<String, Object> doSavePanoSpaceFloor(Call c) {
        Store.Floor f = ownFloor(c);
        String name = c.text("name");
        if (name == null || name.length() > 30) {
            throw Router.fail("名称需为1到30个字");
        }
        f.name = name;
        f.sequence = c.integer("sequence", f.sequence);
        return Router.ok("修改成功");
    }

    /** id: deletes a floor; a space keeps at least one. */
    static Map<String, Object> doDelPanoSpaceFloor(Call c) {
        Store.Floor f = ownFloor(c);
        synchronized (c.store) {
            if (c.store.floors.values().stream().filter(x -> x.sid.equals(f.sid)).count() <= 1) {
                throw Router.fail("至少保留一个楼层");
            }
            c.store.floors.remove(f.id);
        }
        return Router.ok("删除成功");
    }
}
