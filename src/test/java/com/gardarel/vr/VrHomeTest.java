package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarel.vr.immerse.ImmerseActivity;
import com.gardarel.vr.immerse.ImmerseGuideActivity;
import com.gardarel.vr.immerse.VideoPlayerActivity;
import com.gardarel.vr.prefs.AppPrefs;
import com.lib.ui.activity.ActivityNavigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The VR guide and the VR home browsed by gaze. */
public class VrHomeTest extends AppTest {

    @org.junit.Before
    public void freshProcess() {
        VrUser.freshProcess();
    }

    @Test
    public void turningTheGuideToLandscapeOpensTheVrHome() {
        ActivityController<ImmerseGuideActivity> guide = Robolectric.buildActivity(ImmerseGuideActivity.class).setup();
        assertEquals(null, nextStarted());
        // The guide picture has placeholder art, so the portrait guide shows something.
        org.junit.Assert.assertNotNull(((android.widget.ImageView) guide.get().findViewById(R.id.guideGif)).getDrawable());
        RuntimeEnvironment.setQualifiers("+land");
        guide.configurationChange();
        assertTrue(guide.get().isFinishing());
        assertEquals(ImmerseActivity.class.getName(), nextStarted());
    }

    @Test
    public void gazePicksATagThenOpensAVideoAndKeepsItInHistory() {
        ImmerseActivity home = Robolectric.buildActivity(ImmerseActivity.class).setup().get();
        View scene = home.findViewById(R.id.asset_gl_view);
        VrUser.waitFor(() -> home.getVRLibrary().b("video5") != null && !item(home, "video0").isEmpty());
        assertEquals("VR视频", VrUser.text(home, "type7"));
        assertEquals("城市夜景", VrUser.text(home, "type1"));

        VrUser.gaze(scene, home, 0, -8.5f, 2.7f);
        VrUser.waitFor(() -> item(home, "video0").startsWith("外滩航拍") && hidden(home, "video1"));

        VrUser.gaze(scene, home, 0, -3f, 1.9f);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2005", open.getStringExtra(ActivityNavigator.KEY_PARAM1));
        assertEquals("1", open.getStringExtra(ActivityNavigator.KEY_PARAM3));
        assertEquals("外滩航拍", AppPrefs.getImsHistory().get(0).name);

        VrUser.gaze(scene, home, 0, -8.5f, 3.7f);
        VrUser.waitFor(() -> !hidden(home, "video2"));
        VrUser.gaze(scene, home, 0, 5f, 5f);
        VrUser.waitFor(() -> hidden(home, "video1"));
        assertTrue(item(home, "video0").startsWith("外滩航拍"));
        assertEquals(-12f, home.getVRLibrary().b("historyTitle").c.l(), 0);
    }

    static String item(com.gardarel.vr.immerse.MD360PlayerActivity home, String tag) {
        if (home.getVRLibrary().b(tag) == null) return "";
        ViewGroup view = home.getVRLibrary().b(tag).a(ViewGroup.class);
        return ((TextView) view.getChildAt(1)).getText().toString();
    }

    static boolean hidden(com.gardarel.vr.immerse.MD360PlayerActivity home, String tag) {
        return home.getVRLibrary().b(tag).c.l() != -12f;
    }
}
