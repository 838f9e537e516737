package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardarel.vr.activity.CreateLiveActivity;
import com.gardarel.vr.activity.RealNameActivity;
import com.gardarel.vr.adapter.SelectionAdapter;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.widget.TagSelectDialog;
import com.lib.core.DeviceUtil;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.ui.activity.ActivityNavigator;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AccountApi;
import stubserver.LiveApi;
import stubserver.Store;

/** Creating and editing a VR live, with the live-time, trial and real-name checks. */
public class LiveCreateTest extends AppTest {

    @Before
    public void logIn() {
        server.store().logIn(DeviceUtil.getDeviceId(app), "1004");
        Anchor anchor = new Anchor();
        anchor.setId("1004");
        AppPrefs.setAnchor(anchor);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void createALiveWithTitleBriefAndTags() {
        CreateLiveActivity create = Robolectric.buildActivity(CreateLiveActivity.class).setup().get();
        View screen = create.getWindow().getDecorView();
        VrUser.waitFor(() -> screen.findViewById(R.id.fbtn_actionSave).getVisibility() == View.VISIBLE
                && ShadowDialog.getLatestDialog() != null);
        Dialog trial = ShadowDialog.getLatestDialog();
        assertEquals("本次直播试用时长为", text(trial.getWindow().getDecorView(), R.id.dialog_hint));
        assertEquals("02:00:00", text(trial.getWindow().getDecorView(), R.id.dialog_message));
        tap(trial.findViewById(R.id.dialog_confirm));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_infoLayout).getVisibility());

        ((EditText) screen.findViewById(R.id.edt_liveTitle)).setText("城市夜跑直播");
        ((EditText) screen.findViewById(R.id.edt_liveIntro)).setText("一起夜跑看城市");
        tap(screen.findViewById(R.id.tv_liveTags));
        TagSelectDialog tags = (TagSelectDialog) ShadowDialog.getLatestDialog();
        RecyclerView grid = (RecyclerView) tags.findViewById(R.id.list_view);
        VrUser.waitFor(() -> grid.getChildCount() >= 4);
        tap(grid.getChildAt(1).findViewById(R.id.close));
        tap(grid.getChildAt(2).findViewById(R.id.close));
        assertEquals("（已选2个）我选好了", text(tags.getWindow().getDecorView(), R.id.finish_text));
        tap(tags.findViewById(R.id.finish_text));
        assertEquals("城市夜景; 古镇时光", text(screen, R.id.tv_liveTags));

        tap(screen.findViewById(R.id.fbtn_actionSave));
        VrUser.waitFor(create::isFinishing);
        Store.Work live = server.store().worksWhere(w -> "城市夜跑直播".equals(w.name)).get(0);
        assertEquals(Store.LIVE, live.objType);
        assertEquals("1004", live.anchorId);
        assertEquals("0", live.liveStatus);
        assertEquals("一起夜跑看城市", live.desc);
        assertEquals(2, live.topicIds.size());
    }

    @Test
    public void editAnExistingLive() {
        Store.Work w = new Store.Work();
        synchronized (server.store()) {
            w.id = "3006";
            w.anchorId = "1004";
            w.objType = Store.LIVE;
            w.liveStatus = "4";
            w.name = "老街直播";
            server.store().works.put(w.id, w);
        }
        Intent intent = new Intent(app, CreateLiveActivity.class)
                .putExtra(ActivityNavigator.KEY_PARAM1, "{\"id\":\"3006\",\"name\":\"老街直播\"}");
        CreateLiveActivity edit = Robolectric.buildActivity(CreateLiveActivity.class, intent).setup().get();
        View screen = edit.getWindow().getDecorView();
        assertEquals("保存", text(screen, R.id.fbtn_actionSave));
        ((EditText) screen.findViewById(R.id.edt_liveTitle)).setText("老街夜直播");
        tap(screen.findViewById(R.id.fbtn_actionSave));
        waitFor(() -> "老街夜直播".equals(w.name));
        VrUser.waitFor(() -> "保存成功".equals(VrUser.toast()));
        assertTrue(!edit.isFinishing());
    }

    @Test
    public void theLivePickerPagesThroughTheAnchorsLivesOnce() {
        synchronized (server.store()) {
            for (int i = 0; i < 12; i++) {
                Store.Work w = new Store.Work();
                w.id = "31" + (10 + i);
                w.anchorId = "1004";
                w.objType = Store.LIVE;
                w.liveStatus = "0";
                w.name = "直播" + i;
                server.store().works.put(w.id, w);
            }
        }
        CreateLiveActivity create = Robolectric.buildActivity(CreateLiveActivity.class).setup().get();
        tap(create.findViewById(R.id.ll_selectSceneHint));
        RecyclerView list = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        SelectionAdapter adapter = (SelectionAdapter) list.getAdapter();
        VrUser.waitFor(() -> adapter.f().size() >= 10);
        list.scrollToPosition(adapter.getItemCount() - 1);
        VrUser.waitFor(() -> adapter.f().size() >= 12);
        assertEquals(12, adapter.f().size());
    }

    @Test
    public void liveTimeTrialAndRealNameAreChecked() {
        Store s = server.store();
        synchronized (s) {
            LiveApi.liveTime(s, "1004").seconds = 0;
        }
        CreateLiveActivity used = Robolectric.buildActivity(CreateLiveActivity.class).setup().get();
        View screen = used.getWindow().getDecorView();
        VrUser.waitFor(() -> screen.findViewById(R.id.fbtn_actionSave).getVisibility() == View.VISIBLE);
        assertEquals("您的直播试用时长已用尽", text(screen, R.id.tv_cLiveStatusTitle));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_infoLayout).getVisibility());
        tap(screen.findViewById(R.id.fbtn_actionSave));
        assertEquals(RealNameActivity.class.getName(), nextStarted());

        synchronized (s) {
            AccountApi.account(s, "1004").realStatus = 2;
        }
        CreateLiveActivity verified = Robolectric.buildActivity(CreateLiveActivity.class).setup().get();
        View again = verified.getWindow().getDecorView();
        VrUser.waitFor(() -> "联系客服".equals(text(again, R.id.fbtn_actionSave)));
        assertEquals("您的直播时长已用尽", text(again, R.id.tv_cLiveStatusTitle));
        tap(again.findViewById(R.id.fbtn_actionSave));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());

        synchronized (s) {
            LiveApi.liveTime(s, "1004").seconds = 3600;
            LiveApi.liveTime(s, "1004").livePackage = 1;
            AccountApi.account(s, "1004").realStatus = 0;
        }
        CreateLiveActivity unverified = Robolectric.buildActivity(CreateLiveActivity.class).setup().get();
        VrUser.waitFor(unverified::isFinishing);
        assertEquals(RealNameActivity.class.getName(), nextStarted());
    }
}
