package com.gardarel.vr;

import static com.gardarel.vr.ArticleEditTest.start;
import static com.gardarel.vr.ArticleEditTest.tap;
import static com.gardarel.vr.ArticleEditTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gardarel.vr.activity.ArticleWebViewActivity;
import com.gardarel.vr.community.CommunitySettingActivity;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.business.DoAddArticleRequest;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.protocol.model.BaseModel;
import com.lib.core.DeviceUtil;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Store;

/** Article settings: publish a new article, and who may change or remove one. */
public class ArticleSettingTest extends AppTest {

    @After
    public void closeScreens() {
        ArticleEditTest.closeAll();
    }


    private void logIn(String id) {
        server.store().logIn(DeviceUtil.getDeviceId(app), id);
        Anchor anchor = new Anchor();
        anchor.setId(id);
        AppPrefs.setAnchor(anchor);
    }

    /** Taps the option with this text in the latest option sheet. */
    static void pick(String option) {
        ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText().toString().equals(option)) {
                tap(rows.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    @Test
    public void publishNewArticleWithCoverTagAndVisibility() {
        logIn("1001");
        DoAddArticleRequest draft = new DoAddArticleRequest();
        draft.title = "西湖一日";
        draft.content = "[{\"obj_type\":\"1\",\"text\":\"%u6e05%u6668\"}]";
        draft.tags = "|7335|";
        draft.setOpen_status(1);
        draft.setRecommend_status(1);
        Intent intent = new Intent(app, CommunitySettingActivity.class)
                .putExtra("KEY_PARAM1", new JsonParser().toJson(draft)).putExtra("KEY_PARAM2", (String) null);
        CommunitySettingActivity setting = start(CommunitySettingActivity.class, intent);
        assertEquals("西湖一日", ((EditText) setting.findViewById(R.id.et_article_title)).getText().toString());
        assertEquals("公开(所有人可见)", ((TextView) setting.findViewById(R.id.tv_open)).getText().toString());

        tap(setting.findViewById(R.id.tv_publish));
        assertEquals("没有封面图", toast());

        Store.Material boat = server.store().materials.values().stream().filter(m -> m.name.equals("游船")).findFirst().get();
        BaseModel picked = new BaseModel();
        picked.setId(boat.id);
        picked.setUrl(server.store().abs(boat.url));
        EventMessage chosen = new EventMessage();
        chosen.setType(1000);
        chosen.setTag(new JsonParser().toJson(List.of(picked)));
        EventBusHelper.post(chosen);

        waitFor(() -> {
            tap(setting.findViewById(R.id.tv_tag)); // the sheet is built when the tags arrive
            return ShadowDialog.getLatestDialog() != null;
        });
        pick("旅行攻略");
        tap(setting.findViewById(R.id.tv_open));
        pick("私人(仅自己可见)");
        assertEquals("私人(仅自己可见)", ((TextView) setting.findViewById(R.id.tv_open)).getText().toString());
        tap(setting.findViewById(R.id.comment_row));
        tap(setting.findViewById(R.id.tv_publish));
        waitFor(() -> setting.findViewById(R.id.status_layout).getVisibility() == View.VISIBLE);

        Store.Article article = server.store().articles.values().stream().filter(a -> a.title.equals("西湖一日")).findFirst().get();
        assertEquals("1001", article.anchorId);
        assertEquals(boat.url, article.cover);
        assertEquals(List.of(102), article.tagIds);
        assertEquals(0, article.openStatus);
        assertEquals(1, article.discussStatus);
        assertEquals(draft.content, article.content);

        tap(setting.findViewById(R.id.tv_preview));
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticleWebViewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringExtra("KEY_PARAM1").endsWith("communitydetailforapp?id=" + article.id));
    }

    @Test
    public void onlyTheAuthorOrTheAdminChangesAnArticle() {
        logIn("1001");
        Intent intent = new Intent(app, CommunitySettingActivity.class).putExtra("KEY_PARAM1", (String) null).putExtra("KEY_PARAM2", "3003");
        CommunitySettingActivity other = start(CommunitySettingActivity.class, intent);
        EditText title = (EditText) other.findViewById(R.id.et_article_title);
        waitFor(() -> title.getText().length() > 0);
        waitFor(() -> "器材交流".equals(((TextView) other.findViewById(R.id.tv_tag)).getText().toString()));
        title.setText("改个标题");
        tap(other.findViewById(R.id.tv_publish));
        waitFor(() -> "无权修改此文章".equals(toast()));
        assertEquals("无人机航拍城市夜景的参数设置", server.store().articles.get("3003").title);

        Store.Anchor admin = new Store.Anchor();
        admin.id = "26";
        admin.nickname = "管理员";
        server.store().anchors.put("26", admin);
        logIn("26");
        CommunitySettingActivity panel = start(CommunitySettingActivity.class, intent);
        waitFor(() -> panel.findViewById(R.id.setting_row).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, panel.findViewById(R.id.et_article_title).getVisibility());
        tap(panel.findViewById(R.id.tv_recycle));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确认", ((TextView) ask.findViewById(R.id.dialog_cancel)).getText().toString());
        tap(ask.findViewById(R.id.dialog_cancel));
        waitFor(() -> server.store().recycledArticles.containsKey("3003"));
        assertFalse(server.store().articles.containsKey("3003"));
    }
}
