package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.gardarel.vr.activity.CommunityEditActivity;
import com.gardarel.vr.community.CommunityAddLinkActivity;
import com.gardarel.vr.community.CommunitySettingActivity;
import com.gardarel.vr.community.TXTEditorActivity;
import com.gardarel.vr.protocol.article.EContent;
import com.gardarel.vr.protocol.article.LinkContent;
import com.gardarel.vr.protocol.business.DoAddArticleRequest;
import com.gardarel.vr.util.UrlEncoder;
import com.lib.core.DeviceUtil;
import com.lib.tiny3rd.json.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The article editor with its text block editor and link block screen. */
public class ArticleEditTest extends AppTest {

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Starts a screen with the intent its caller builds; it is destroyed after the test (and leaves the event bus). */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        screens.add(controller);
        return controller.setup().get();
    }

    @After
    public void closeScreens() {
        closeAll();
    }

    static void closeAll() {
        for (ActivityController<?> c : screens) {
            try {
                c.destroy();
            } catch (RuntimeException ignored) {
                // already destroyed by the app
            }
        }
        screens.clear();
    }

    /** The text of the toast shown last (the app's toasts reuse one Toast and change the text of its view). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        TextView text = t == null || t.getView() == null ? null : (TextView) t.getView().findViewById(R.id.text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static View row(RecyclerView list, int position, int id) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void writeTitleTextAndLinkThenNextOpensSettings() {
        CommunityEditActivity edit = start(CommunityEditActivity.class, new Intent(app, CommunityEditActivity.class));
        RecyclerView list = (RecyclerView) edit.findViewById(R.id.content_list);
        ((EditText) row(list, 0, R.id.project_title)).setText("西湖一日");

        tap(row(list, 0, R.id.bottom));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.edit_panel).getVisibility());
        tap(edit.findViewById(R.id.text_view));
        ShadowActivity.IntentForResult toText = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(TXTEditorActivity.class.getName(), toText.intent.getComponent().getClassName());
        TXTEditorActivity text = start(TXTEditorActivity.class, toText.intent);
        ((EditText) text.findViewById(R.id.et_content)).setText("清晨的断桥");
        tap(text.findViewById(R.id.tv_bold));
        tap(text.findViewById(R.id.tv_done));
        shadowOf(edit).receiveResult(toText.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        assertEquals("清晨的断桥", ((TextView) row(list, 1, R.id.content)).getText().toString());

        tap(row(list, 1, R.id.bottom));
        tap(edit.findViewById(R.id.audio_view));
        ShadowActivity.IntentForResult toLink = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(2001, toLink.requestCode);
        CommunityAddLinkActivity link = start(CommunityAddLinkActivity.class, toLink.intent);
        ((EditText) link.findViewById(R.id.link_input)).setText("https://lake.test/route");
        tap(link.findViewById(R.id.tv_done));
        shadowOf(edit).receiveResult(toLink.intent, shadowOf(link).getResultCode(), shadowOf(link).getResultIntent());
        assertEquals(3, list.getAdapter().getItemCount());

        tap(edit.findViewById(R.id.next_bar));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CommunitySettingActivity.class.getName(), next.getComponent().getClassName());
        DoAddArticleRequest request = new JsonParser().fromJson(next.getStringExtra("KEY_PARAM1"), DoAddArticleRequest.class);
        assertEquals("西湖一日", request.title);
        List<EContent> blocks = new JsonParser().parseList(request.content, EContent.class);
        assertEquals("1", blocks.get(0).getObjType());
        assertEquals("清晨的断桥", UrlEncoder.decode(blocks.get(0).getText()));
        assertEquals("23013", blocks.get(1).getObjType());
        assertEquals("https://lake.test/route", blocks.get(1).getData());
        assertNull(next.getStringExtra("KEY_PARAM2"));
    }

    @Test
    public void openingAnArticleLoadsItsBlocksAndDeleteAsksFirst() {
        server.store().logIn(DeviceUtil.getDeviceId(app), "1001");
        Intent intent = new Intent(app, CommunityEditActivity.class).putExtra("KEY_PARAM1", "3001");
        CommunityEditActivity edit = start(CommunityEditActivity.class, intent);
        RecyclerView list = (RecyclerView) edit.findViewById(R.id.content_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("全景拍摄入门：三脚架与节点", ((EditText) row(list, 0, R.id.project_title)).getText().toString());
        assertEquals("全景拍摄入门：三脚架与节点", ((TextView) row(list, 1, R.id.content)).getText().toString());

        tap(row(list, 2, R.id.del));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除当前段落吗?", ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
        tap(ask.findViewById(R.id.dialog_confirm));
        assertEquals(3, list.getAdapter().getItemCount());
        tap(row(list, 2, R.id.del));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel));
        assertEquals(2, list.getAdapter().getItemCount());

        tap(edit.findViewById(R.id.next_bar));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("3001", next.getStringExtra("KEY_PARAM2"));
        DoAddArticleRequest request = new JsonParser().fromJson(next.getStringExtra("KEY_PARAM1"), DoAddArticleRequest.class);
        assertEquals("3001", request.id);
        assertEquals(1, new JsonParser().parseList(request.content, EContent.class).size());
    }

    @Test
    public void textEditorKeepsTheBlockStyleAndRefusesEmptyText() {
        EContent block = new EContent("", "旧文字", "text-align:center;color:#3b8ced;", "1");
        TXTEditorActivity text = start(TXTEditorActivity.class, new Intent(app, TXTEditorActivity.class).putExtra("eContent", block));
        EditText input = (EditText) text.findViewById(R.id.et_content);
        assertEquals("旧文字", input.getText().toString());
        assertTrue(text.findViewById(R.id.tv_center).isSelected());

        input.setText("  ");
        tap(text.findViewById(R.id.tv_done));
        assertEquals("请输入文字内容", toast());
        assertFalse(text.isFinishing());

        input.setText("新文字");
        tap(text.findViewById(R.id.tv_center));
        tap(text.findViewById(R.id.tv_color_1));
        tap(text.findViewById(R.id.tv_done));
        EContent out = (EContent) shadowOf(text).getResultIntent().getSerializableExtra("eContent");
        assertEquals("新文字", out.getText());
        assertEquals("color:#e84c3d;", out.getStyle());
    }

    @Test
    public void linkNeedsAnAddressAndGetsADefaultTitle() {
        Intent intent = new Intent(app, CommunityAddLinkActivity.class).putExtra("KEY_PARAM1", "em").putExtra("KEY_PARAM2", "https://old.test");
        CommunityAddLinkActivity link = start(CommunityAddLinkActivity.class, intent);
        EditText address = (EditText) link.findViewById(R.id.link_input);
        assertEquals("https://old.test", address.getText().toString());

        address.setText("");
        tap(link.findViewById(R.id.tv_done));
        assertEquals("链接不能为空", toast());
        assertFalse(link.isFinishing());

        address.setText("https://new.test");
        tap(link.findViewById(R.id.tv_done));
        assertEquals(2001, shadowOf(link).getResultCode());
        LinkContent result = (LinkContent) shadowOf(link).getResultIntent().getSerializableExtra("linkContent");
        assertEquals("链接地址", result.getTitle());
        assertEquals("https://new.test", result.getLink());
    }
}
