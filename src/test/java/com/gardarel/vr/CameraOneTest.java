package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarel.vr.activity.CameraActivity;
import com.gardarel.vr.app.ParentApplication;
import com.gardarel.vr.insta.InstaPreviewActivity;
import com.gardarel.vr.insta.PlayAndExportActivity;
import com.gardarel.vr.util.StoragePaths;
import com.melsatra.sdkcamera.camera.InstaCameraManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/**
 * The ONE camera through its vendor SDK. The SDK is a plain stand-in: it connects on the
 * camera's Wi-Fi, the preview stream reports an error, captures finish with placeholder files.
 */
public class CameraOneTest extends CameraBase {

    /** The capture's thumbnail is the shot's file as Glide decoded it, not the placeholder. */
    private static boolean showsShot(InstaPreviewActivity screen) {
        ImageView thumbnail = (ImageView) screen.findViewById(R.id.tvGoGallery);
        return shadowOf(thumbnail.getDrawable()).getCreatedFromResId() != R.drawable.image_placeholder;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void oneCameraOnItsWifiConnectsAndItsPhotoAndVideoBecomeThumbnails() {
        ParentApplication.app.init();
        joinWifi("ONE X 7Q1A2B");
        wifiConnected();
        waitFor(() -> InstaCameraManager.getInstance().getCameraConnectedType() == 2);
        assertFalse(posted(57, 6));
        CameraActivity camera = open(CameraActivity.class, "121", null, "5");
        TextView battery = (TextView) camera.findViewById(R.id.battery_tv);
        settle(() -> "100%".contentEquals(battery.getText()));
        shadowOf(app).clearNextStartedActivities();
        tap(camera.findViewById(R.id.tv_camera));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(InstaPreviewActivity.class.getName(), next.getComponent().getClassName());

        InstaPreviewActivity preview = Robolectric.buildActivity(InstaPreviewActivity.class, next).setup().get();
        View shutter = preview.findViewById(R.id.fl_live_start);
        tap(shutter);
        settle(shutter::isEnabled);
        waitFor(() -> showsShot(preview));

        preview.finish();
        InstaPreviewActivity video = open(InstaPreviewActivity.class, "130");
        View record = video.findViewById(R.id.fl_live_start);
        TextView time = (TextView) video.findViewById(R.id.time_text);
        tap(record);
        settle(() -> "00:02".contentEquals(time.getText()));
        tap(record);
        assertEquals(View.GONE, time.getVisibility());
        waitFor(() -> showsShot(video));
    }

    @Test
    public void playAndExportCyclesViewsAndExportsAFlatPanorama() throws Exception {
        File photo = new File(app.getFilesDir(), "IMG_0001.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        Intent intent = new Intent(app, PlayAndExportActivity.class).putExtra("CAMERA_FILE_PATH", new String[]{photo.getPath()});
        PlayAndExportActivity screen = Robolectric.buildActivity(PlayAndExportActivity.class, intent).setup().get();

        for (int i = 0; i < 4; i++) {
            tap(screen.findViewById(R.id.previewModeButton));
        }
        File cache = new File(StoragePaths.getCacheDir());
        java.util.List<String> before = cache.list() == null ? java.util.List.of() : java.util.Arrays.asList(cache.list());
        tap(screen.findViewById(R.id.ivDownload));
        settle(() -> "导出成功".equals(toast()));
        File[] exported = cache.listFiles((dir, name) -> name.endsWith(".jpg") && !before.contains(name));
        assertTrue(exported != null && exported.length == 1 && exported[0].length() == photo.length());

        Intent original = new Intent(app, PlayAndExportActivity.class).putExtra("CAMERA_FILE_PATH", new String[]{"/DCIM/IMG_0002.insp"});
        PlayAndExportActivity raw = Robolectric.buildActivity(PlayAndExportActivity.class, original).setup().get();
        tap(raw.findViewById(R.id.ivDownload));
        settle(() -> "导出失败".equals(toast()));
    }
}
