// Stand-in for the app's backend: articles (read one, add, save, recycle or delete), comments on articles and works, share records.
package stubserver;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An article's author may save, recycle (type 0: into the recycle bin, shown to nobody) or delete
 * (type 1: gone, with its comments) it; so may the admin account, which the app knows by the id
 * "26" and which alone may set the admin switches (admin_top/recommend/tag_top_status). Private
 * articles (open_status 0) are read only by their author and the admin. Comments go to
 * Store.comments and count on their article or work; an article with discuss_status 0 takes none.
 */
final class ArticleApi {
    static final String ADMIN = "26";
    private static final ObjectMapper JSON = new ObjectMapper();

    private ArticleApi() {
    }

    static void register(Router r) {
        r.on("VRHome/getArticleInfo", ArticleApi::getArticleInfo);
        r.on("VRIndex/doAddArticle", ArticleApi::doAddArticle);
        r.on("VRIndex/doSaveArticle", ArticleApi::doSaveArticle);
        r.on("VRIndex/doDelArticle", ArticleApi::doDelArticle);
        r.on("Home/doAddWxShareRecord", ArticleApi::doAddWxShareRecord);
        r.on("VRIndex/addComment", ArticleApi::addComment);
        r.on("VRIndex/delComment", ArticleApi::delComment);
    }

    /** id: one article (ArticleInfoResponse.data). */
    static Map<String, Object> getArticleInfo(Call c) {
        Store.Article a = c.store.articles.get(c.text("id"));
        String me = c.meId();
        if (a == null || (a.openStatus == 0 && !mayEdit(me, a))) {
            throw Router.fail("文章不存在或已删除");
        }
        return Router.ok(Views.article(c.store, a, me), "");
    }

    /** DoAddArticleRequest fields: a new article of the caller; its id comes back as "id" (CreateProjectResponse). */
    static Map<String, Object> doAddArticle(Call c) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        Store.Article a = new Store.Article();
        a.id = s.newId();
        a.anchorId = me.id;
        a.created = s.now();
        apply(c, a, ADMIN.equals(me.id));
        s.articles.put(a.id, a);
        return Router.ok("发布成功").put2("id", a.id);
    }

    /** DoAddArticleRequest fields with id: the article's new title, content, cover, tags and switches. */
    static Map<String, Object> doSaveArticle(Call c) {
        Store.Anchor me = c.requireMe();
        Store.Article a = c.store.articles.get(c.text("id"));
        if (a == null) {
            throw Router.fail("文章不存在或已删除");
        }
        if (!mayEdit(me.id, a)) {
            throw Router.fail("无权修改此文章");
        }
        apply(c, a, ADMIN.equals(me.id));
        return Router.ok("保存成功");
    }

    /** id, type (0: to the recycle bin, 1: delete for good, also from the bin). */
    static Map<String, Object> doDelArticle(Call c) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        String id = c.text("id");
        Store.Article a = s.articles.containsKey(id) ? s.articles.get(id) : s.recycledArticles.get(id);
        if (a == null) {
            throw Router.fail("文章已删除");
        }
        if (!mayEdit(me.id, a)) {
            throw Router.fail("无权删除此文章");
        }
        s.articles.remove(id);
        if (c.integer("type", 0) == 0) {
            s.recycledArticles.put(id, a);
            return Router.ok("已放入回收站");
        }
        s.recycledArticles.remove(id);
        s.comments.values().removeIf(m -> m.objType == Store.ARTICLE && id.equals(m.objId));
        return Router.ok("删除成功");
    }

    /** obj_id, obj_type: one share of a work or article was made (counted on it). */
    static Map<String, Object> doAddWxShareRecord(Call c) {
        Store s = c.store;
        String id = c.text("obj_id");
        if (c.integer("obj_type", 0) == Store.ARTICLE && s.articles.containsKey(id)) {
            s.articles.get(id).shareCount++;
        } else if (s.works.containsKey(id)) {
            s.works.get(id).shareCount++;
        } else {
            throw Router.fail("内容不存在");
        }
        return Router.ok("分享成功");
    }

    /** obj_id, obj_type (23011 an article, else a work), content, pid (the comment replied to, 0 for none). */
    static Map<String, Object> addComment(Call c) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        String objId = c.text("obj_id"), content = c.text("content"), pid = c.text("pid");
        int type = c.integer("obj_type", 0);
        if (content == null) {
            throw Router.fail("请输入评论内容");
        }
        if (pid != null && !pid.equals("0") && !s.comments.containsKey(pid)) {
            throw Router.fail("回复的评论已删除");
        }
        String owner;
        if (type == Store.ARTICLE) {
            Store.Article a = s.articles.get(objId);
            if (a == null) {
                throw Router.fail("文章不存在或已删除");
            }
            if (a.discussStatus == 0) {
                throw Router.fail("文章禁止评论");
            }
            a.commentCount++;
            owner = a.anchorId;
        } else {
            Store.Work w = s.works.get(objId);
            if (w == null) {
                throw Router.fail("内容不存在");
            }
            w.commentCount++;
            owner = w.anchorId;
        }
        Store.Comment m = new Store.Comment();
        m.id = s.newId();
        m.objId = objId;
        m.objType = type;
        m.anchorId = me.id;
        m.content = content;
        m.pid = pid == null ? "0" : pid;
        m.created = s.now();
        s.comments.put(m.id, m);
        String to = m.pid.equals("0") ? owner : s.comments.get(m.pid).anchorId;
        if (!to.equals(me.id)) {
            s.remind(to, me.id, Store.REMIND_COMMENT, content, objId, String.valueOf(type));
        }
        return Router.ok("评论成功");
    }

    /** id: the caller's own comment, or one on the caller's article or work, is deleted with its replies. */
    static Map<String, Object> delComment(Call c) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        Store.Comment m = s.comments.get(c.text("id"));
        if (m == null) {
            throw Router.fail("评论已删除");
        }
        Store.Article a = m.objType == Store.ARTICLE ? s.articles.get(m.objId) : null;
        Store.Work w = a == null ? s.works.get(m.objId) : null;
        String owner = a != null ? a.anchorId : w != null ? w.anchorId : null;
        if (!me.id.equals(m.anchorId) && !me.id.equals(owner) && !ADMIN.equals(me.id)) {
            throw Router.fail("只能删除自己的评论");
        }
        List<String> gone = new ArrayList<>();
        gone.add(m.id);
        for (Store.Comment r : s.comments.values()) {
            if (m.id.equals(r.pid)) {
                gone.add(r.id);
            }
        }
        s.comments.keySet().removeAll(gone);
        if (a != null) {
            a.commentCount = Math.max(0, a.commentCount - gone.size());
        } else if (w != null) {
            w.commentCount = Math.max(0, w.commentCount - gone.size());
        }
        return Router.ok("删除成功");
    }

    private static boolean mayEdit(String anchorId, Store.Article a) {
        return anchorId != null && (anchorId.equals(a.anchorId) || ADMIN.equals(anchorId));
    }

    /** Copies the request's fields that were sent onto the article; title, content and cover must end up present. */
    private static void apply(Call c, Store.Article a, boolean admin) {
        Store s = c.store;
        if (c.param("title") != null) {
            a.title = c.param("title").trim();
        }
        if (a.title == null || a.title.isEmpty()) {
            throw Router.fail("请输入标题");
        }
        if (c.text("content") != null) {
            try {
                if (!JSON.readTree(c.text("content")).isArray()) {
                    throw Router.fail("文章内容格式错误");
                }
            } catch (java.io.IOException e) {
                throw Router.fail("文章内容格式错误");
            }
            a.content = c.text("content");
        }
        // A cover id of the material library wins over the URL sent with it (the app may send a stale one).
        String coverId = c.text("cover_id"), coverUrl = c.text("cover_url");
        Store.Material m = coverId == null ? null : s.materials.get(coverId);
        if (m != null || coverUrl != null) {
            a.cover = m != null ? m.url : coverUrl;
            a.coverId = coverId;
        } else if (coverId != null && !coverId.equals(a.coverId != null ? a.coverId : a.id)) {
            throw Router.fail("封面图不存在");
        }
        if (a.cover == null) {
            throw Router.fail("请选择封面图");
        }
        if (c.text("tags") != null) {
            a.tagIds.clear();
            for (String t : c.text("tags").split("[^0-9]+")) {
                for (Store.Tag tag : s.tags) {
                    if (!t.isEmpty() && String.valueOf(tag.id).equals(t) && !a.tagIds.contains(tag.id)) {
                        a.tagIds.add(tag.id);
                    }
                }
            }
        }
        a.openStatus = c.integer("open_status", a.openStatus);
        if (a.openStatus < 0 || a.openStatus > 2) {
            throw Router.fail("可见范围无效");
        }
        a.ownRecommend = c.integer("recommend_status", a.ownRecommend);
        a.ownTop = c.integer("top_status", a.ownTop);
        a.discussStatus = c.integer("discuss_status", a.discussStatus);
        if (admin) {
            a.top = c.integer("admin_top_status", a.top ? 1 : 0) == 1;
            a.recommend = c.integer("admin_recommend_status", a.recommend ? 1 : 0) == 1;
            a.tagTop = c.integer("admin_tag_top_status", a.tagTop);
        }
        a.updated = s.now();
    }
}
