package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardarel.vr.activity.CameraActivity;
import com.gardarel.vr.activity.GalleryActivity;
import com.gardarel.vr.activity.RVListActivity;
import com.gardarel.vr.app.ParentApplication;
import com.gardarel.vr.immerse.LiveActivity;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.model.Anchor;
import com.lib.core.DeviceUtil;
import com.lib.ui.activity.ActivityNavigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** Choosing the camera for a live (or the camera gallery): its screen, its shop page, or streaming from any other camera. */
public class LiveCameraListTest extends AppTest {

    RVListActivity open(String source, String id) {
        Intent intent = new Intent(app, RVListActivity.class).putExtra(ActivityNavigator.KEY_PARAM1, source)
                .putExtra(ActivityNavigator.KEY_PARAM2, id);
        return Robolectric.buildActivity(RVListActivity.class, intent).setup().get();
    }

    /** The row showing this name, scrolled into view as the user would. */
    static View row(RVListActivity list, String name) {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recyclerView);
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            rv.scrollToPosition(p);
            idle();
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView text = rv.getChildAt(i).findViewById(R.id.name);
                if (text != null && name.equals(text.getText().toString())) {
                    return rv.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** The names of all rows, in order, scrolling through the list. */
    static List<String> names(RVListActivity list) {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recyclerView);
        List<String> out = new ArrayList<>();
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            rv.scrollToPosition(p);
            idle();
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(p);
            TextView text = holder == null ? null : holder.itemView.findViewById(R.id.name);
            if (text != null) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    @Test
    public void pickACameraModelItsShopOrAnyOtherCameraForALive() {
        RVListActivity list = open("10001", "3007");
        VrUser.waitFor(() -> row(list, "临云镜") != null);
        assertEquals(List.of("THETA SC2", "Insta360 ONE X", "泰科易 TECHE", "圆周率 Pilot Era", "圆周率 Pilot One", "临云镜", "其它全景相机"),
                names(list));

        tap(row(list, "圆周率 Pilot Era").findViewById(R.id.icon_check_img));
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("10001", camera.getStringExtra(ActivityNavigator.KEY_PARAM1));
        assertEquals("3007", camera.getStringExtra(ActivityNavigator.KEY_PARAM2));
        assertEquals("0", camera.getStringExtra(ActivityNavigator.KEY_PARAM3));

        tap(row(list, "圆周率 Pilot Era").findViewById(R.id.expend));
        Intent shop = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertTrue(shop.getDataString().contains("id=623502081336"));
        assertEquals(View.GONE, row(list, "临云镜").findViewById(R.id.expend).getVisibility());

        tap(row(list, "其它全景相机").findViewById(R.id.icon_check_img));
        Intent push = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), push.getComponent().getClassName());
        assertEquals("push", push.getStringExtra(ActivityNavigator.KEY_PARAM2));

        tap(list.findViewById(R.id.gallery));
        assertEquals(GalleryActivity.class.getName(), nextStarted());
        RVListActivity gallery = open("gallery", null);
        assertEquals(6, names(gallery).size());
        assertTrue(!names(gallery).contains("其它全景相机"));
    }

    @Test
    public void anyOtherCameraGetsThePushAddressToCopy() {
        VrUser.freshProcess();
        ParentApplication.app.init();
        server.store().logIn(DeviceUtil.getDeviceId(app), "1003");
        Anchor anchor = new Anchor();
        anchor.setId("1003");
        anchor.setMobile("13800000003");
        AppPrefs.setAnchor(anchor);
        synchronized (server.store()) {
            Store.Work w = new Store.Work();
            w.id = "3007";
            w.anchorId = "1003";
            w.objType = Store.LIVE;
            w.liveStatus = "0";
            w.name = "海边日落直播";
            w.created = w.updated = server.store().now();
            server.store().works.put(w.id, w);
        }
        Intent intent = new Intent(app, LiveActivity.class).putExtra(ActivityNavigator.KEY_PARAM1, "3007")
                .putExtra(ActivityNavigator.KEY_PARAM2, "push").putExtra(ActivityNavigator.KEY_PARAM3, "4");
        Robolectric.buildActivity(LiveActivity.class, intent).setup();
        VrUser.waitFor(() -> ShadowDialog.getLatestDialog() != null && "推流地址".equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String url = ((TextView) dialog.findViewById(R.id.dialog_hint)).getText().toString();
        assertTrue(url, url.startsWith("rtmp://127.0.0.1/live/3007?key="));
        tap(dialog.findViewById(R.id.dialog_cancel));
        assertEquals(url, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
    }
}
