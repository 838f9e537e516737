// Stand-in for the app's backend: what the camera screens call (a live's push address and state; the 3D space floors, groups, scenes, previews and publishing of room capture).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The live endpoints need the live's owner logged in (status -1 otherwise). */
final class CameraApi {
    private CameraApi() {
    }

    static void register(Router r) {
        r.on("Index/doPreLive", CameraApi::doPreLive);
        // The live screens may serve these too; the camera screens only need them to exist.
        if (!r.has("Index/startLive")) {
            r.on("Index/startLive", c -> setLive(c, "1", "直播已开始"));
        }
        if (!r.has("Index/stopLive")) {
            r.on("Index/stopLive", c -> setLive(c, c.integer("type", 1) == 1 ? "2" : "3", "直播已结束"));
        }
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

    static Map<String, Object> setLive(Call c, String status, String info) {
        Store.Work w = ownLive(c);
        w.liveStatus = status;
        w.updated = c.store.now();
        return Router.ok(info);
    }
}
