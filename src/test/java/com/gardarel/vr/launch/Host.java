package com.gardarel.vr.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.gardarel.vr.service.CameraService;
import com.gardarel.vr.service.CommonService;
import com.gardarel.vr.service.MaterialUploadService;
import com.gardarel.vr.service.MusicService;

import org.robolectric.Robolectric;

/** The device's part that Robolectric leaves out: bindService reaches the app's own services. */
public final class Host {

    private Host() {
    }

    public static void bindServices(Application app) {
        for (Class<? extends Service> cls : java.util.List.of(CameraService.class, CommonService.class,
                MaterialUploadService.class, MusicService.class)) {
            Intent intent = new Intent(app, cls);
            Service service = Robolectric.buildService(cls, intent).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls),
                    service.onBind(intent));
        }
    }
}
