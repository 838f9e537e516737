// Stand-in for the app's backend: what the camera screens call (a live's push address; the floors of a 3D space in room capture, their groups, shot points, preview and publishing).
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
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
        r.on("VRIndex/getPanoSpaceSceneList", CameraApi::getPanoSpaceSceneList);
        r.on("VRIndex/doSavePanoSpaceGroupMulti", CameraApi::doSavePanoSpaceGroupMulti);
        r.on("VRIndex/doGetOssPolicyMultiForSave", CameraApi::doGetOssPolicyMultiForSave);
        r.on("VRIndex/doAddRoomPlan", c -> Router.ok(policy(c.store, ownFloor(c, c.text("fid"))), ""));
        r.on("VRIndex/doLinkImage", CameraApi::doLinkImage);
        r.on("VRIndex/doLabelBuild", CameraApi::doLabelBuild);
        r.on("VRIndex/doGetTempPreviewStatus", c -> status(ownFloor(c, c.text("fid")), true));
        r.on("VRIndex/doTempPreview", CameraApi::doTempPreview);
        r.on("VRIndex/doPublish", CameraApi::doPublish);
        r.on("VRIndex/doGetPublishStatus", c -> status(ownFloor(c, c.text("fid")), false));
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
    static Store.Floor ownFloor(Call c, String id) {
        Store.Floor f = c.store.floors.get(id == null ? "" : id);
        if (f == null) {
            throw Router.fail("楼层不存在");
        }
        Store.Space sp = c.store.spaces.get(f.sid);
        if (sp == null || !sp.anchorId.equals(c.requireMe().id)) {
            throw Router.fail("楼层不存在");
        }
        return f;
    }

    /** sid: the space's floors in their order (Project rows: id, name, sequence, preview and publishing; no fid, which marks a group). */
    static Map<String, Object> getPanoSpaceFloorList(Call c) {
        Store.Space sp = ownSpace(c, "sid");
        List<Object> out;
        synchronized (c.store) {
            out = c.store.floors.values().stream().filter(f -> f.sid.equals(sp.id))
                    .sorted((a, b) -> Integer.compare(a.sequence, b.sequence))
                    .map(f -> Views.obj("id", f.id, "sid", f.sid, "name", f.name, "sequence", String.valueOf(f.sequence),
                            "preview_status", f.previewStatus, "preview_expire", f.previewStatus == 2 ? 1 : 0,
                            "preview_url", f.previewStatus == 2 ? previewUrl(c.store, f) : null,
                            "publish_status", f.publishStatus, "publish_url", f.publishStatus > 0 ? publishUrl(c.store, f) : null))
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
        Store.Floor f = ownFloor(c, c.text("id"));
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
        Store.Floor f = ownFloor(c, c.text("id"));
        synchronized (c.store) {
            if (c.store.floors.values().stream().filter(x -> x.sid.equals(f.sid)).count() <= 1) {
                throw Router.fail("至少保留一个楼层");
            }
            c.store.floors.remove(f.id);
        }
        return Router.ok("删除成功");
    }

    /** fid: the floor's shot points (DoGetLayoutData: id, gid, name, resource_name). */
    static Map<String, Object> getPanoSpaceSceneList(Call c) {
        Store.Floor f = ownFloor(c, c.text("fid"));
        List<Object> out = new ArrayList<>();
        f.scenes.forEach((name, sc) -> out.add(Views.obj("id", sc.id, "fid", f.id, "gid", sc.gid, "name", name, "resource_name", sc.resourceName)));
        return Router.ok(out, "");
    }

    /** sid, fid, group (JSON list: id, name, door_status): the floor's room groups become these; a name keeps its id. */
    static Map<String, Object> doSavePanoSpaceGroupMulti(Call c) {
        Store.Floor f = ownFloor(c, c.text("fid"));
        if (!f.sid.equals(c.text("sid"))) {
            throw Router.fail("楼层不存在");
        }
        Map<String, String> groups = new LinkedHashMap<>();
        List<Object> out = new ArrayList<>();
        for (JsonNode g : EditApi.read(c.text("group"))) {
            String name = g.path("name").asText();
            groups.put(name, f.groups.containsKey(name) ? f.groups.get(name) : c.store.newId());
            out.add(Views.obj("id", groups.get(name), "name", name, "door_status", g.path("door_status").asInt()));
        }
        f.groups.clear();
        f.groups.putAll(groups);
        return Router.ok(out, "保存成功");
    }

    /** sid, fid, scene (JSON list: name, gid, resource_name): saves each shot point by name; data is its image's upload policy. */
    static Map<String, Object> doGetOssPolicyMultiForSave(Call c) {
        Store.Floor f = ownFloor(c, c.text("fid"));
        List<Object> out = new ArrayList<>();
        for (JsonNode n : EditApi.read(c.text("scene"))) {
            if (!f.groups.containsValue(n.path("gid").asText())) {
                throw Router.fail("该分组不存在");
            }
            Store.Scene sc = f.scenes.computeIfAbsent(n.path("name").asText(), k -> new Store.Scene());
            sc.id = sc.id != null ? sc.id : c.store.newId();
            sc.gid = n.path("gid").asText();
            sc.resourceName = n.path("resource_name").asText();
            out.add(Views.obj("id", sc.id, "name", n.path("name").asText(), "data", policy(c.store, f)));
        }
        return Router.ok(out, "");
    }

    /** An upload policy (OssPolicy) into the floor's folder of the object storage. */
    static Views.J policy(Store s, Store.Floor f) {
        return Views.obj("access_id", "space", "dir", "floor/" + f.id + "/", "host", s.base + "/oss/space", "policy", "", "signature", "");
    }

    /** id, fileName: links a shot point to its image, once that is in the floor's folder. */
    static Map<String, Object> doLinkImage(Call c) {
        for (Store.Floor f : c.store.floors.values()) {
            for (Store.Scene sc : f.scenes.values()) {
                if (sc.id.equals(c.text("id"))) {
                    ownFloor(c, f.id);
                    if (!c.store.objects.containsKey("space/floor/" + f.id + "/" + c.text("fileName"))) {
                        throw Router.fail("图片未上传");
                    }
                    sc.linked = true;
                    return Router.ok("关联成功");
                }
            }
        }
        throw Router.fail("视点不存在");
    }

    /** fid, mode, room_json: starts building the temporary preview once every shot point is linked. */
    static Map<String, Object> doLabelBuild(Call c) {
        Store.Floor f = ownFloor(c, c.text("fid"));
        if (c.text("room_json") == null || f.scenes.values().stream().anyMatch(sc -> !sc.linked)) {
            throw Router.fail("请先上传全部点位");
        }
        f.previewStatus = 1;
        return Router.ok("构建中");
    }

    /** The preview or publish status (data); a build in progress is ready at the next poll. */
    static Map<String, Object> status(Store.Floor f, boolean preview) {
        int now = preview ? f.previewStatus : f.publishStatus;
        if (now == 1 && preview) {
            f.previewStatus = 2;
        } else if (now == 1) {
            f.publishStatus = 2;
        }
        return Router.ok(now, "");
    }

    /** fid: the temporary preview's address, once built. */
    static Map<String, Object> doTempPreview(Call c) {
        Store.Floor f = ownFloor(c, c.text("fid"));
        if (f.previewStatus != 2) {
            throw Router.fail("预览尚未生成");
        }
        return Router.ok(Views.obj("preview_url", previewUrl(c.store, f), "preview_time", Views.time(c.store.now())), "");
    }

    /** fid: publishes a floor whose preview is ready (publish_url; status 1, ready at the next poll). */
    static Map<String, Object> doPublish(Call c) {
        Store.Floor f = ownFloor(c, c.text("fid"));
        if (f.previewStatus != 2) {
            throw Router.fail("请先生成预览");
        }
        f.publishStatus = 1;
        return Router.ok(Views.obj("publish_task_id", c.store.newId(), "publish_url", publishUrl(c.store, f)), "发布中");
    }

    static String previewUrl(Store s, Store.Floor f) {
        return s.abs(s.page("space_preview_" + f.id));
    }

    static String publishUrl(Store s, Store.Floor f) {
        return s.abs(s.page("space_" + f.id));
    }
}
