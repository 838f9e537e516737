// Stand-in for the app's backend: the VRHome controller (public reading: tags, articles, channels, feeds, profiles).
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Lists page with pageIndex (from 1) and pageSize (10 unless sent) and carry total, the size of
 * the whole list. Where an anchor_id is optional, an empty one means the logged-in caller.
 */
final class HomeApi {
    private HomeApi() {
    }

    static void register(Router r) {
        r.on("VRHome/getSystemTags", HomeApi::getSystemTags);
        r.on("VRHome/getArticleList", HomeApi::getArticleList);
        r.on("VRHome/getChannel", HomeApi::getChannel);
        r.on("VRHome/getChannelProject", HomeApi::getChannelProject);
        r.on("VRHome/getProjectListForRecommend", HomeApi::getProjectListForRecommend);
        r.on("VRHome/getAnchorInfo", HomeApi::getAnchorInfo);
        r.on("VRHome/getWorkOfAnchor", HomeApi::getWorkOfAnchor);
        r.on("VRHome/getLikeWorkOfAnchor", HomeApi::getLikeWorkOfAnchor);
        r.on("VRHome/getFavoriteOfAnchor", HomeApi::getFavoriteOfAnchor);
    }

    /** obj_type (23011): one VRHome group {name, obj_type, tags:[VRTag]}. */
    static Map<String, Object> getSystemTags(Call c) {
        int type = c.integer("obj_type", Store.ARTICLE);
        List<Object> groups = new ArrayList<>();
        if (type == Store.ARTICLE) {
            List<Object> tags = new ArrayList<>();
            for (Store.Tag t : c.store.tags) {
                tags.add(Views.vrTag(t));
            }
            groups.add(Views.obj("name", "社区", "obj_type", Store.ARTICLE, "tags", tags));
        }
        return Router.ok(groups, "");
    }

    /**
     * anchor_id, tags_id (one tag id), admin_recommend_status (1: recommended only, most read
     * first), sort, pageIndex, pageSize. Articles under review are listed only for their author.
     */
    static Map<String, Object> getArticleList(Call c) {
        Store s = c.store;
        String viewer = c.meId(), anchorId = c.text("anchor_id"), tag = c.text("tags_id");
        boolean recommended = c.integer("admin_recommend_status", 0) == 1;
        List<Store.Article> list = s.articles.values().stream()
                .filter(a -> anchorId == null || a.anchorId.equals(anchorId))
                .filter(a -> a.openStatus == 1 || a.anchorId.equals(viewer))
                .filter(a -> tag == null || a.tagIds.stream().anyMatch(id -> String.valueOf(id).equals(tag)))
                .filter(a -> !recommended || a.recommend)
                .sorted(recommended
                        ? Comparator.comparingLong((Store.Article a) -> a.visits).reversed()
                        : Comparator.comparing((Store.Article a) -> !a.top).thenComparing(Comparator.comparingLong((Store.Article a) -> a.created).reversed()))
                .collect(Collectors.toList());
        List<Object> out = new ArrayList<>();
        for (Store.Article a : list) {
            out.add(Views.article(s, a, viewer));
        }
        return Router.page(out, c.integer("pageIndex", 1), c.integer("pageSize", 10));
    }

    /** Every channel with its number of works. */
    static Map<String, Object> getChannel(Call c) {
        List<Object> out = new ArrayList<>();
        for (Store.Channel ch : c.store.channels.values()) {
            out.add(Views.channel(c.store, ch));
        }
        return Router.page(out, 1, Math.max(1, out.size()));
    }

    /** cid, pageIndex, pageSize (20 from the app): the channel's public works, newest first. */
    static Map<String, Object> getChannelProject(Call c) {
        String cid = c.text("cid");
        return works(c, c.store.worksWhere(w -> w.open && w.channelId.equals(cid)), c.integer("pageSize", 20));
    }

    /**
     * expectId: ids already shown, comma-separated. The next ten public works not among them, the
     * most popular first (praise counts ten views).
     */
    static Map<String, Object> getProjectListForRecommend(Call c) {
        Store s = c.store;
        Set<String> shown = new HashSet<>();
        if (c.text("expectId") != null) {
            shown.addAll(Arrays.asList(c.text("expectId").split("\\s*,\\s*")));
        }
        List<Store.Work> list = s.worksWhere(w -> w.open && w.objType != Store.LIVE && !shown.contains(w.id));
        list.sort(Comparator.comparingLong((Store.Work w) -> w.pv + 10L * s.praiseCount(w)).reversed());
        List<Object> out = new ArrayList<>();
        for (Store.Work w : list.subList(0, Math.min(10, list.size()))) {
            out.add(Views.work(s, w, c.meId()));
        }
        return Router.ok(out, "").put2("total", list.size());
    }

    /** id: the anchor to show (empty: the caller, who must then be logged in). */
    static Map<String, Object> getAnchorInfo(Call c) {
        Store.Anchor a = anchorParam(c, "id");
        return Router.ok(Views.anchor(c.store, a, c.meId()), "");
    }

    /** anchor_id, obj_type (121 panos, 130 videos, 10001 lives; none: all), pageIndex. Others see public works only. */
    static Map<String, Object> getWorkOfAnchor(Call c) {
        Store.Anchor a = anchorParam(c, "anchor_id");
        int type = c.integer("obj_type", 0);
        boolean own = a.id.equals(c.meId());
        return works(c, c.store.worksWhere(w -> w.anchorId.equals(a.id) && (own || w.open) && (type == 0 || w.objType == type)),
                c.integer("pageSize", 10));
    }

    /** anchor_id, obj_type (121/130; none: all), pageIndex: the works the anchor liked, latest like first. */
    static Map<String, Object> getLikeWorkOfAnchor(Call c) {
        Store s = c.store;
        Store.Anchor a = anchorParam(c, "anchor_id");
        int type = c.integer("obj_type", 0);
        List<String> ids = new ArrayList<>(s.likes.getOrDefault(a.id, Set.of()));
        List<Store.Work> list = new ArrayList<>();
        for (int i = ids.size() - 1; i >= 0; i--) {
            Store.Work w = s.works.get(ids.get(i));
            if (w != null && w.open && (type == 0 || w.objType == type)) {
                list.add(w);
            }
        }
        return works(c, list, c.integer("pageSize", 10));
    }

    /** anchor_id, obj_type (23002 topics, 23003 places), pageIndex: the anchor's favourites, latest first. */
    static Map<String, Object> getFavoriteOfAnchor(Call c) {
        Store s = c.store;
        Store.Anchor a = anchorParam(c, "anchor_id");
        int type = c.integer("obj_type", Store.TOPIC);
        List<String> keys = new ArrayList<>(s.favourites.getOrDefault(a.id, Set.of()));
        List<Object> out = new ArrayList<>();
        for (int i = keys.size() - 1; i >= 0; i--) {
            String[] k = keys.get(i).split(":", 2);
            if (Integer.parseInt(k[0]) != type) {
                continue;
            }
            if (type == Store.TOPIC && s.topics.containsKey(k[1])) {
                out.add(Views.topic(s, s.topics.get(k[1])));
            } else if (type == Store.PLACE && s.districts.containsKey(k[1])) {
                out.add(Views.place(s, s.districts.get(k[1]), c.meId()));
            }
        }
        return Router.page(out, c.integer("pageIndex", 1), c.integer("pageSize", 10));
    }

    // ---------------------------------------------------------------- helpers

    /** The anchor a parameter names; without one, the logged-in caller (status -1 for a guest). */
    static Store.Anchor anchorParam(Call c, String name) {
        String id = c.text(name);
        if (id == null) {
            return c.requireMe();
        }
        Store.Anchor a = c.store.anchors.get(id);
        if (a == null) {
            throw Router.fail("用户不存在");
        }
        return a;
    }

    /** A page of works as the app's Project rows. */
    static Views.J works(Call c, List<Store.Work> list, int pageSize) {
        List<Object> out = new ArrayList<>();
        String viewer = c.meId();
        for (Store.Work w : list) {
            out.add(Views.work(c.store, w, viewer));
        }
        return Router.page(out, c.integer("pageIndex", 1), pageSize);
    }
}
