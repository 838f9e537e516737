package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gardarel.vr.activity.CameraActivity;
import com.gardarel.vr.insta.InstaPreviewActivity;
import com.gardarel.vr.insta.PlayAndExportActivity;
import com.gardarel.vr.util.StoragePaths;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

/**
 * K-06, K-12: the ONE camera through its vendor SDK. The SDK is a plain stand-in with no camera in
 * reach: the preview stream reports an error and captures finish without files.
 */
public class CameraOneTest extends CameraBase {

    @Test
    public void oneCameraOnItsWifiOpensThePreviewWhoseShutterCompletes() {
        joinWifi("ONE X 7Q1A2B");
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

        preview.finish();
        InstaPreviewActivity video = open(InstaPreviewActivity.class, "130");
        View record = video.findViewById(R.id.fl_live_start);
        TextView time = (TextView) video.findViewById(R.id.time_text);
        tap(record);
        settle(() -> "00:02".contentEquals(time.getText()));
        tap(record);
        assertEquals(View.GONE, time.getVisibility());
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
