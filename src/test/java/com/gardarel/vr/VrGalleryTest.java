package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarel.vr.activity.CreateVrManYouActivity;
import com.gardarel.vr.immerse.GalleryPreviewActivity;
import com.lib.ui.activity.ActivityNavigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** One panorama picture of the camera gallery viewed full-screen, its view modes, and sharing it. */
public class VrGalleryTest extends AppTest {

    private GalleryPreviewActivity open(String option) {
        Intent intent = new Intent(app, GalleryPreviewActivity.class)
                .putExtra(ActivityNavigator.KEY_PARAM1, "IMG_0001.jpg")
                .putExtra(ActivityNavigator.KEY_PARAM2, server.baseUrl() + "/static/img/IMG_0001.png");
        if (option != null) {
            intent.putExtra(ActivityNavigator.KEY_PARAM3, option);
        }
        return Robolectric.buildActivity(GalleryPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void viewThePictureAndCycleItsSixViewModes() {
        GalleryPreviewActivity preview = open(null);
        VrUser.waitFor(() -> preview.getVRLibrary().toString().contains("texture=128x64"));
        assertEquals("IMG_0001.jpg", ((TextView) preview.findViewById(R.id.titleText2)).getText().toString());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        ImageView mode = (ImageView) preview.findViewById(R.id.previewModeButton);
        int[] icons = {R.drawable.mode_btn_5, R.drawable.mode_btn_2, R.drawable.mode_btn_6, R.drawable.mode_btn_3,
                R.drawable.mode_btn_4, R.drawable.mode_btn_1};
        String[] projections = {"projection=201", "projection=210", "projection=201", "projection=212",
                "projection=207", "projection=201"};
        for (int i = 0; i < icons.length; i++) {
            tap(mode);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(icons[i], shadowOf(mode.getDrawable()).getCreatedFromResId());
            assertTrue(preview.getVRLibrary().toString().contains(projections[i]));
        }
        f.a.a.e_2 camera = preview.getVRLibrary().f();
        assertEquals(0f, camera.h(), 0.01f);
        tap(mode);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(40f, camera.h(), 0.01f);
    }

    @Test
    public void shareOpensTheCreatorWithThePictureUnlessHidden() {
        GalleryPreviewActivity preview = open(null);
        tap(preview.findViewById(R.id.btnShare));
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(CreateVrManYouActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("gallery", share.getStringExtra(ActivityNavigator.KEY_PARAM3));
        String models = share.getStringExtra(ActivityNavigator.KEY_PARAM1);
        assertTrue(models, models.contains("IMG_0001.jpg") && models.contains("/static/img/IMG_0001.png"));

        assertEquals(View.GONE, open("no_share").findViewById(R.id.btnShare).getVisibility());
    }
}
