package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.gardarel.vr.service.CommonService;
import com.lib.tiny3rd.event.EventBusHelper;
import com.melsatra.algorithm.AlgoBulletTailor;
import com.melsatra.algorithm.AlgoOneTake;
import com.melsatra.algorithm.AlgoPhotoBigboom;
import com.melsatra.algorithm.AlgoTimewarp;
import com.melsatra.algorithm.AlgorithmRemovePerson;
import com.melsatra.algorithm.AlgorithmRemovePerson2;
import com.melsatra.algorithm.AlgorithmTimeFlip;
import com.melsatra.algorithm.OneTakeClip;
import com.melsatra.algorithm.RoiDetect;
import com.melsatra.algorithm.SingleTargetTrack;
import com.melsatra.arvbmg.removeperson.RemovePerson;
import com.noober.background.attrs.AttrIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The native algorithm wrappers (followed to their native call, which has no library here), the
 * image-to-video task, the background attribute table and the stray AndroidX copies.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkNativeTest {

    @Test
    public void staticAlgorithmsStopAtTheirNativeCall() {
        assertThrows(UnsatisfiedLinkError.class, () -> AlgoBulletTailor.autoTailor(null, new AlgoBulletTailor.BulletRangeTime()));
        assertThrows(UnsatisfiedLinkError.class, () -> AlgoTimewarp.getTimes(null, 0, new AlgoTimewarp.TimeWrapResult()));
        assertThrows(UnsatisfiedLinkError.class, () -> AlgorithmTimeFlip.getResult(new String[0], new AlgorithmTimeFlip.TimeflipConfig(),
                null, new AlgorithmTimeFlip.TimeFlipDataResult(), 0.5, 0));
        assertThrows(UnsatisfiedLinkError.class, () -> RoiDetect.detect("/models", "/p.jpg", "0,0,1,1", new float[4]));
    }

    @Test
    public void nativeObjectAlgorithmsStopAtTheirNativeCall() {
        assertThrows(UnsatisfiedLinkError.class, () -> new AlgoOneTake(new OneTakeClip(), null, null));
        assertThrows(UnsatisfiedLinkError.class, () -> new AlgoPhotoBigboom(null));
        assertThrows(UnsatisfiedLinkError.class, AlgorithmRemovePerson::new);
        assertThrows(UnsatisfiedLinkError.class, () -> new AlgorithmRemovePerson2("/models", AlgorithmRemovePerson2.RemovePersonType.REMOVE_PERON));
        assertThrows(UnsatisfiedLinkError.class, SingleTargetTrack::new);
        assertThrows(UnsatisfiedLinkError.class, RemovePerson::new);
    }

    @Test
    public void imagesBecomeAVideoInTheBackground() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File png = new File(app.getCacheDir(), "shot" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(png.getPath());
        }
        Progress events = new Progress();
        EventBusHelper.register2(events);
        CommonService service = Robolectric.buildService(CommonService.class).create().get();
        service.imagePaths.addAll(paths);
        service.imageSizes = new int[]{64, 32};
        service.startExport();
        AppTest.waitFor(() -> events.indexes.contains(-1));
        EventBusHelper.unregister2(events);

        // the host has no H.264 encoder: the encode stops at MediaCodec, and the task still reports its end
        assertEquals(0, service.exportState);
        assertFalse(new File(service.videoPath).exists());
        assertTrue(service.videoPath.endsWith(".mp4"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("短视频已导出到相册", shadowOf(nm).getNotification(1).extras.getString("android.title"));
    }

    /** Hears the export progress events (type 48) the service posts. */
    public static class Progress {
        final List<Integer> indexes = new java.util.concurrent.CopyOnWriteArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void on(com.lib.tiny3rd.event.EventMessage m) {
            if (m.getType() == 48) {
                indexes.add(m.getIndex());
            }
        }
    }

    @Test
    public void backgroundAttributesMapToTheirTableEntries() {
        Context app = RuntimeEnvironment.getApplication();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.noober.background.R.attr.solid_color, "#ff0000")
                .addAttribute(com.noober.background.R.attr.corners_radius, "4dp")
                .build();
        TypedArray shape = app.obtainStyledAttributes(attrs, com.noober.background.R.styleable.background);
        assertEquals(2, shape.getIndexCount());
        for (int i = 0; i < shape.getIndexCount(); i++) {
            assertEquals(shape.getIndex(i), AttrIds.shapeAttrs.get(shape.getIndex(i), -1));
        }
        shape.recycle();
        assertEquals(com.noober.background.R.styleable.background.length, AttrIds.shapeAttrs.size());
        assertEquals(com.noober.background.R.styleable.background_press.length, AttrIds.pressAttrs.size());
        assertEquals(com.noober.background.R.styleable.background_selector.length, AttrIds.selectorAttrs.size());
    }

    @Test
    public void strayAndroidxCopiesResolveResourcesAndCancel() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(0, androidx.appcompat.a.a.a_2.b(app, R.color.colorTransparent).getDefaultColor());
        assertNotNull(androidx.appcompat.a.a.a_2.c(app, R.drawable.checked));

        androidx.activity.b_2 callback = new androidx.activity.b_2(true) {
            @Override
            public void a() {
            }
        };
        Class<?> cancellable = Class.forName("androidx.activity.Cancellable");
        List<String> cancelled = new ArrayList<>();
        Object token = Proxy.newProxyInstance(cancellable.getClassLoader(), new Class<?>[]{cancellable},
                (proxy, method, args) -> cancelled.add(method.getName()));
        Method register = androidx.activity.b_2.class.getDeclaredMethod("a", cancellable);
        register.setAccessible(true);
        register.invoke(callback, token);
        callback.c();
        assertEquals(Arrays.asList("cancel"), cancelled);
    }
}
