// Stand-in for the app's backend: the material library (panoramas, pano videos, images, music, videos in folders) and its uploads.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Each logged-in anchor has one library per kind (Store.MAT_*): folders nested by parentId and
 * items in a folder ("0" is the ungrouped bucket at the root). Panoramas and pano videos are
 * VRIndex/*PanoCategory, *PanoMedia*, *PanoVideo*; images (type 1), music (2) and videos (3) are
 * Index/*Resource*. Ids lists are "a|b|c". Panoramas and pano videos upload straight to the object
 * storage with the credentials of getUploadPanoMediaData / doUploadPanoVideo; the storage's upload
 * callback (Material/uploadCallback) then files the item. Resources upload as a multipart form
 * (doUploadResource). Every endpoint needs a login (status -1 otherwise).
 */
final class MaterialApi {
    static final String BUCKET = "material";

    private MaterialApi() {
    }

    static void register(Router r) {
        r.on("VRIndex/getPanoCategory", c -> categories(c, Store.MAT_PANO, c.text("pid")));
        r.on("VRIndex/getPanoVideoCategory", c -> categories(c, Store.MAT_PANO_VIDEO, c.text("pid")));
        r.on("Index/getResourceCategoryList", c -> categories(c, resourceKind(c), c.text("parent_id")));
        r.on("VRIndex/addPanoCategory", c -> addFolder(c, Store.MAT_PANO, c.text("pid")));
        r.on("VRIndex/addPanoVideoCategory", c -> addFolder(c, Store.MAT_PANO_VIDEO, c.text("pid")));
        r.on("Index/doAddResourceCategory", c -> addFolder(c, resourceKind(c), c.text("parent_id")));
        r.on("VRIndex/updatePanoCategory", c -> renameFolder(c, Store.MAT_PANO));
        r.on("VRIndex/updatePanoVideoCategory", c -> renameFolder(c, Store.MAT_PANO_VIDEO));
        r.on("Index/doSaveResourceCategory", c -> c.text("parent_id") != null
                ? moveFolders(c, resourceKind(c), c.text("parent_id")) : renameFolder(c, resourceKind(c)));
        r.on("VRIndex/deletePanoCategory", c -> deleteFolder(c, Store.MAT_PANO));
        r.on("VRIndex/delPanoVideoCategory", c -> deleteFolder(c, Store.MAT_PANO_VIDEO));
        r.on("Index/doDelResourceCategory", c -> deleteFolder(c, resourceKind(c)));
        r.on("VRIndex/movePanoCategory", c -> moveFolders(c, Store.MAT_PANO, c.text("toId")));
        r.on("VRIndex/movePanoVideoCategory", c -> moveFolders(c, Store.MAT_PANO_VIDEO, c.text("toId")));

        r.on("VRIndex/getPanoMediaList", c -> items(c, Store.MAT_PANO, c.text("category_id"), null));
        r.on("VRIndex/getPanoVideoList", c -> items(c, Store.MAT_PANO_VIDEO, c.text("cid"), null));
        r.on("Index/getResourceList", c -> items(c, resourceKind(c), c.text("cid"), c.text("name")));
        r.on("VRIndex/delPanoMedia", c -> deleteItems(c, Store.MAT_PANO));
        r.on("VRIndex/delPanoVideo", c -> deleteItems(c, Store.MAT_PANO_VIDEO));
        r.on("Index/doDelResource", c -> deleteItems(c, resourceKind(c)));
        r.on("VRIndex/movePanoMediaToCategory", c -> moveItems(c, Store.MAT_PANO, c.text("media_id"), c.text("category_id")));
        r.on("Index/doMoveResource", c -> moveItems(c, resourceKind(c), c.text("id"), c.text("cid")));
        r.on("VRIndex/updatePanoMediaInfo", c -> updateItem(c, Store.MAT_PANO));
        r.on("VRIndex/updatePanoVideoInfo", c -> c.text("cid") != null
                ? moveItems(c, Store.MAT_PANO_VIDEO, c.text("id"), c.text("cid")) : updateItem(c, Store.MAT_PANO_VIDEO));
        r.on("Index/doSaveResource", c -> updateItem(c, resourceKind(c)));

        r.on("VRIndex/getUploadPanoMediaData", c -> uploadTicket(c, Store.MAT_PANO, c.text("category_id"), null));
        r.on("VRIndex/doUploadPanoVideo", c -> uploadTicket(c, Store.MAT_PANO_VIDEO, c.text("cid"), c.text("name")));
        r.on("Material/uploadCallback", MaterialApi::uploadCallback);
        r.on("VRIndex/doUploadPanoMediaDemo", c -> addSample(c, Store.MAT_PANO, c.store.img("demo_pano_1")));
        r.on("VRIndex/doUploadPanoVideoDemo", c -> addSample(c, Store.MAT_PANO_VIDEO, c.store.file("demo_video_1.mp4")));
        r.on("Index/doUploadResource", MaterialApi::doUploadResource);
    }

    /** A small library for 1001: a folder with a panorama, an ungrouped panorama, a pano video, an image and a track. */
    static void seed(Store s) {
        Store.Folder lake = folder(s, "1001", Store.MAT_PANO, "西湖", "0");
        Store.Material bridge = item(s, "1001", Store.MAT_PANO, "断桥残雪", lake.id, s.img("material_pano_1"), s.img("material_pano_1"));
        bridge.latitude = 30.259;
        bridge.longitude = 120.152;
        bridge.districtName = "杭州";
        item(s, "1001", Store.MAT_PANO, "苏堤春晓", "0", s.img("material_pano_2"), s.img("material_pano_2"));
        item(s, "1001", Store.MAT_PANO_VIDEO, "湖边漫步", "0", s.file("material_video_1.mp4"), s.img("material_video_1"));
        item(s, "1001", Store.MAT_IMAGE, "游船", "0", s.img("material_image_1"), s.img("material_image_1"));
        item(s, "1001", Store.MAT_MUSIC, "平湖秋月", "0", s.file("material_music_1.mp3"), null);
    }

    // ---------------------------------------------------------------- folders

    /** type 1/2/3 of the resource endpoints (image, music, video). */
    private static int resourceKind(Call c) {
        int type = c.integer("type", 0);
        if (type != Store.MAT_IMAGE && type != Store.MAT_MUSIC && type != Store.MAT_VIDEO) {
            throw Router.fail("资源类型错误");
        }
        return type;
    }

    /**
     * The folders in a folder of the caller's library of one kind. At the root of the panorama and
     * pano-video libraries the ungrouped bucket ("0", 默认分类) comes first; the resource libraries
     * leave it out (the app adds 未分组 itself from getResourceList's count).
     */
    private static Map<String, Object> categories(Call c, int kind, String parent) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        String pid = parent == null ? "0" : parent;
        if (!pid.equals("0")) {
            ownFolder(s, me, kind, pid);
        }
        List<Object> out = new ArrayList<>();
        if (pid.equals("0") && (kind == Store.MAT_PANO || kind == Store.MAT_PANO_VIDEO)) {
            out.add(Views.obj("id", "0", "name", "默认分类", "pid", "0", "count", itemsIn(s, me.id, kind, "0").size()));
        }
        for (Store.Folder f : s.folders.values()) {
            if (f.anchorId.equals(me.id) && f.kind == kind && f.parentId.equals(pid)) {
                out.add(Views.obj("id", f.id, "name", f.name, "pid", f.parentId, "count", itemsIn(s, me.id, kind, f.id).size(),
                        "create_time", Views.time(f.created), "update_time", Views.time(f.created)));
            }
        }
        return Router.ok(out, "");
    }

    private static Map<String, Object> addFolder(Call c, int kind, String parent) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        String name = c.text("name"), pid = parent == null ? "0" : parent;
        if (name == null || name.length() > 10) {
            throw Router.fail("分组名称为1到10个字符");
        }
        if (!pid.equals("0")) {
            ownFolder(s, me, kind, pid);
        }
        Store.Folder f = folder(s, me.id, kind, name, pid);
        return Router.ok(Views.obj("id", f.id), "创建成功");
    }

    private static Map<String, Object> renameFolder(Call c, int kind) {
        Store.Anchor me = c.requireMe();
        String name = c.text("name");
        if (name == null || name.length() > 10) {
            throw Router.fail("分组名称为1到10个字符");
        }
        ownFolder(c.store, me, kind, c.text("id")).name = name;
        return Router.ok("修改成功");
    }

    /** Deletes a folder and the folders under it; their items go to the ungrouped bucket. */
    private static Map<String, Object> deleteFolder(Call c, int kind) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        Store.Folder f = ownFolder(s, me, kind, c.text("id"));
        for (String id : subtree(s, f)) {
            s.folders.remove(id);
            for (Store.Material m : s.materials.values()) {
                if (m.anchorId.equals(me.id) && m.kind == kind && m.folderId.equals(id)) {
                    m.folderId = "0";
                }
            }
        }
        return Router.ok("删除成功");
    }

    /** Moves folders ("a|b") into another folder ("0" = the root); never into themselves or below. */
    private static Map<String, Object> moveFolders(Call c, int kind, String target) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        String to = target == null ? "0" : target;
        if (!to.equals("0")) {
            ownFolder(s, me, kind, to);
        }
        List<Store.Folder> moving = new ArrayList<>();
        for (String id : ids(c.text("id"))) {
            Store.Folder f = ownFolder(s, me, kind, id);
            if (subtree(s, f).contains(to)) {
                throw Router.fail("不能移动到自身或其子分组");
            }
            moving.add(f);
        }
        moving.forEach(f -> f.parentId = to);
        return Router.ok("移动成功");
    }

    // ---------------------------------------------------------------- items

    /** One page of the caller's items of a kind, newest (highest id) first: in a folder, or (no folder) all, optionally by name. */
    private static Map<String, Object> items(Call c, int kind, String folder, String name) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        Predicate<Store.Material> in = m -> m.anchorId.equals(me.id) && m.kind == kind
                && (folder == null || folder.equals(m.folderId)) && (name == null || m.name.contains(name));
        List<Object> out = s.materials.values().stream().filter(in)
                .sorted(Comparator.comparingLong((Store.Material m) -> Long.parseLong(m.id)).reversed())
                .map(m -> view(s, m)).collect(Collectors.toList());
        return Router.page(out, c.integer("pageIndex", 1), c.integer("pageSize", 10)).put2("count", itemsIn(s, me.id, kind, "0").size());
    }

    private static Map<String, Object> deleteItems(Call c, int kind) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        List<Store.Material> gone = new ArrayList<>();
        for (String id : ids(c.text("id"))) {
            gone.add(ownItem(s, me, kind, id));
        }
        gone.forEach(m -> s.materials.remove(m.id));
        return Router.ok("删除成功");
    }

    private static Map<String, Object> moveItems(Call c, int kind, String idList, String target) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        String to = target == null ? "0" : target;
        if (!to.equals("0")) {
            ownFolder(s, me, kind, to);
        }
        List<Store.Material> moving = new ArrayList<>();
        for (String id : ids(idList)) {
            moving.add(ownItem(s, me, kind, id));
        }
        moving.forEach(m -> m.folderId = to);
        return Router.ok("移动成功");
    }

    /** id with name and/or latitude + longitude (its place: the nearest district's name). */
    private static Map<String, Object> updateItem(Call c, int kind) {
        Store s = c.store;
        Store.Material m = ownItem(s, c.requireMe(), kind, c.text("id"));
        Double lat = c.decimal("latitude"), lon = c.decimal("longitude");
        if (c.text("name") == null && (lat == null || lon == null)) {
            throw Router.fail("请输入名称");
        }
        if (c.text("name") != null) {
            m.name = c.text("name");
        }
        if (lat != null && lon != null) {
            m.latitude = lat;
            m.longitude = lon;
            Store.District d = s.closestDistrict(lat, lon);
            m.districtName = d == null ? null : d.name;
        }
        return Router.ok(view(s, m), "保存成功");
    }

    // ---------------------------------------------------------------- uploads

    /**
     * Credentials for one upload into the caller's folder (GetUploadPanoMediaDataResponse /
     * DoUploadPanoVideoResponse): the object goes to objectPath + file name, and the storage then
     * calls back with the object, which files it (under name, or the file's name).
     */
    private static Map<String, Object> uploadTicket(Call c, int kind, String folder, String name) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        String to = folder == null ? "0" : folder;
        if (!to.equals("0")) {
            ownFolder(s, me, kind, to);
        }
        Views.J creds = ObjectStorage.issue(s, BUCKET, (kind == Store.MAT_PANO ? "pano/" : "video/") + me.id);
        String body = "kind=" + kind + "&anchor_id=" + me.id + "&cid=" + to + "&token=" + creds.get("SecurityToken")
                + "&bucket=${bucket}&object=${object}&size=${size}"
                + (name == null ? "" : "&name=" + java.net.URLEncoder.encode(name, java.nio.charset.StandardCharsets.UTF_8));
        Views.J out = Router.ok("");
        out.putAll(creds);
        return out.put2("callbackUrl", s.base + "/Gardarel/Material/uploadCallback").put2("callbackBody", body);
    }

    /** Called by the object storage once an upload finished: files the object as an item. */
    private static Map<String, Object> uploadCallback(Call c) {
        Store s = c.store;
        if (c.text("token") == null || !s.credentials.containsKey(c.text("token"))) {
            throw Router.fail("上传凭证无效");
        }
        String object = c.text("object"), file = object.substring(object.lastIndexOf('/') + 1);
        int kind = c.integer("kind", Store.MAT_PANO);
        String name = c.text("name") != null ? c.text("name") : file;
        String url = "/oss/" + c.text("bucket") + "/" + object;
        Store.Material m = item(s, c.text("anchor_id"), kind, name.replaceAll("\\.\\w+$", ""), c.text("cid"), url,
                kind == Store.MAT_PANO ? url : s.img("cover_" + file));
        m.size = c.integer("size", 0);
        // the uploaders read the new item as DoUploadResourceResponse: id and url at the top
        return Router.ok(view(s, m), "上传成功").put2("id", Integer.parseInt(m.id)).put2("url", s.abs(url));
    }

    /** The official sample (the device login's demo URLs) added to the caller's ungrouped bucket. */
    private static Map<String, Object> addSample(Call c, int kind, String url) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        Store.Material m = item(s, me.id, kind, "官方样片", "0", url, kind == Store.MAT_PANO ? url : s.img("demo_video_cover"));
        return Router.ok(view(s, m), "已添加到素材库");
    }

    /** /index.php?a=panoview&amp;vkey=&amp;id=: the web viewer page of one panorama of the library. */
    static void panoView(Call c) throws java.io.IOException {
        Store.Material m;
        synchronized (c.store) {
            m = c.text("id") == null ? null : c.store.materials.get(c.text("id"));
        }
        if (m == null || m.kind != Store.MAT_PANO) {
            c.send(404, "text/html; charset=utf-8", "<html><body>全景不存在</body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + m.name + "</title></head>"
                + "<body style=\"margin:0;background:#000\"><img src=\"" + c.store.abs(m.url) + "\" style=\"width:100%\"></body></html>";
        c.send(200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Multipart: file, type (1 image, 2 music, 3 video), name, description → DoUploadResourceResponse (id, url). */
    private static Map<String, Object> doUploadResource(Call c) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        Call.Part file = c.files.get("file");
        if (file == null || file.data.length == 0) {
            throw Router.fail("请选择文件");
        }
        int kind = c.text("type") == null ? Store.MAT_IMAGE : resourceKind(c);
        String fileName = file.filename == null ? "file" : file.filename;
        String key = "resource/" + me.id + "/" + UUID.randomUUID().toString().substring(0, 8) + "-" + fileName;
        Store.StoredObject o = new Store.StoredObject();
        o.data = file.data;
        o.contentType = file.contentType != null ? file.contentType : Assets.contentType(fileName);
        o.modified = s.now();
        s.objects.put(BUCKET + "/" + key, o);
        String url = "/oss/" + BUCKET + "/" + key;
        String name = c.text("name") != null ? c.text("name") : fileName.replaceAll("\\.\\w+$", "");
        Store.Material m = item(s, me.id, kind, name, "0", url, kind == Store.MAT_VIDEO ? s.img("cover_" + fileName) : url);
        m.description = c.text("description");
        m.size = o.data.length;
        return Router.ok("上传成功").put2("id", Integer.parseInt(m.id)).put2("url", s.abs(url));
    }

    // ---------------------------------------------------------------- helpers

    /** An item (BaseModel) as the library lists it. */
    static Views.J view(Store s, Store.Material m) {
        Views.J j = Views.obj("id", m.id, "media_id", m.id, "name", m.name, "title", m.name, "cid", m.folderId,
                "anchor_id", m.anchorId, "type", String.valueOf(m.kind), "url", s.abs(m.url),
                "thumburl", s.abs(m.cover), "cover_url", s.abs(m.cover), "description", m.description,
                "file_size", String.valueOf(m.size), "status", "5", "create_time", Views.time(m.created),
                "update_time", Views.time(m.created));
        if (m.kind == Store.MAT_PANO || m.kind == Store.MAT_PANO_VIDEO) {
            j.put2("obj_type", m.kind);
        }
        if (m.latitude != null && m.longitude != null) {
            j.put2("latitude", String.valueOf(m.latitude)).put2("longitude", String.valueOf(m.longitude))
                    .put2("district_name", m.districtName);
        }
        if (m.kind == Store.MAT_PANO_VIDEO || m.kind == Store.MAT_VIDEO) {
            String u = s.abs(m.url);
            j.put2("video", Views.obj("original", u, "high", u, "smooth", u));
        }
        if (m.seconds > 0) {
            j.put2("time", String.valueOf(m.seconds));
        }
        return j;
    }

    private static Store.Folder folder(Store s, String anchorId, int kind, String name, String parentId) {
        Store.Folder f = new Store.Folder();
        f.id = s.newId();
        f.anchorId = anchorId;
        f.kind = kind;
        f.name = name;
        f.parentId = parentId;
        f.created = s.now();
        s.folders.put(f.id, f);
        return f;
    }

    private static Store.Material item(Store s, String anchorId, int kind, String name, String folderId, String url, String cover) {
        Store.Material m = new Store.Material();
        m.id = s.newId();
        m.anchorId = anchorId;
        m.kind = kind;
        m.name = name;
        m.folderId = folderId == null ? "0" : folderId;
        m.url = url;
        m.cover = cover;
        m.created = s.now();
        s.materials.put(m.id, m);
        return m;
    }

    private static Store.Folder ownFolder(Store s, Store.Anchor me, int kind, String id) {
        Store.Folder f = id == null ? null : s.folders.get(id);
        if (f == null || !f.anchorId.equals(me.id) || f.kind != kind) {
            throw Router.fail("0".equals(id) ? "默认分组不能修改" : "分组不存在");
        }
        return f;
    }

    private static Store.Material ownItem(Store s, Store.Anchor me, int kind, String id) {
        Store.Material m = id == null ? null : s.materials.get(id);
        if (m == null || !m.anchorId.equals(me.id) || m.kind != kind) {
            throw Router.fail("素材不存在");
        }
        return m;
    }

    private static List<Store.Material> itemsIn(Store s, String anchorId, int kind, String folderId) {
        return s.materials.values().stream()
                .filter(m -> m.anchorId.equals(anchorId) && m.kind == kind && m.folderId.equals(folderId))
                .collect(Collectors.toList());
    }

    /** The folder's id and the ids of every folder below it. */
    private static List<String> subtree(Store s, Store.Folder root) {
        List<String> out = new ArrayList<>(List.of(root.id));
        for (int i = 0; i < out.size(); i++) {
            for (Store.Folder f : s.folders.values()) {
                if (f.parentId.equals(out.get(i))) {
                    out.add(f.id);
                }
            }
        }
        return out;
    }

    private static List<String> ids(String list) {
        List<String> out = new ArrayList<>();
        if (list != null) {
            for (String id : list.split("\\|")) {
                if (!id.isBlank()) {
                    out.add(id.trim());
                }
            }
        }
        if (out.isEmpty()) {
            throw Router.fail("请选择素材");
        }
        return out;
    }
}
