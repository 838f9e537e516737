package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.gardarel.vr.immerse.ImmerseActivity;
import com.gardarel.vr.immerse.TourActivity;
import com.lib.ui.activity.ActivityNavigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A tour seen as a cube panorama in VR, its groups and scenes picked by gaze. */
public class VrTourTest extends AppTest {

    @org.junit.Before
    public void freshProcess() {
        VrUser.freshProcess();
    }

    @Test
    public void pickGroupAndSceneThenBackToVrHome() {
        Intent intent = new Intent(app, TourActivity.class).putExtra(ActivityNavigator.KEY_PARAM1, "2010");
        TourActivity tour = Robolectric.buildActivity(TourActivity.class, intent).setup().get();
        View scene = tour.findViewById(R.id.gl_view);
        VrUser.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(tour.getVRLibrary().toString().contains("texture=128x64"));

        VrUser.gaze(scene, tour, 0, 0, -4.2f);
        assertEquals("角楼", VrUser.text(tour, "type0"));
        assertEquals("城墙", VrUser.text(tour, "type1"));
        assertTrue(VrHomeTest.item(tour, "video2").startsWith("筒子河"));

        VrUser.gaze(scene, tour, 0, -3f, -3f);
        assertTrue(VrHomeTest.item(tour, "video0").startsWith("午门"));
        assertTrue(VrHomeTest.hidden(tour, "video2"));

        VrUser.gaze(scene, tour, 0, 0, 0);
        assertEquals("神武门", VrUser.text(tour, "ims_focus"));
        VrUser.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        VrUser.gaze(scene, tour, 0, 0, -5.5f);
        assertTrue(tour.isFinishing());
        assertEquals(ImmerseActivity.class.getName(), nextStarted());
    }
}
