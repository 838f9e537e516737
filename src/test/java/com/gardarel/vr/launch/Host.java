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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's part that Robolectric leaves out: bindService and startService reach the app's own
 * services, one instance each.
 */
public final class Host {

    private static final Map<String, Service> services = new HashMap<>();
    private static int startId;

    private Host() {
    }

    public static void bindServices(Application app) {
        services.clear();
        for (Class<? extends Service> cls : List.of(CameraService.class, CommonService.class,
                MaterialUploadService.class, MusicService.class)) {
            Intent intent = new Intent(app, cls);
            Service service = Robolectric.buildService(cls, intent).create().get();
            services.put(cls.getName(), service);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls),
                    service.onBind(intent));
        }
    }

    /** Hands each startService intent the app sent to its service, as the system would. */
    public static void deliverStartedServices(Application app) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Service service = services.get(intent.getComponent().getClassName());
            if (service != null) {
                service.onStartCommand(intent, 0, ++startId);
            }
        }
    }
}
