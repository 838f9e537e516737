package com.gardarel.vr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;

import com.pi.piandroidaudiorender.AudioRender;
import com.velvilix.camera.photoprocessor.HZPhotoCorrector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The camera SDKs' Java sides. Their native libraries (libPiReceiver/libreceiver,
 * libPIRenderSDK, libnative-lib, liblyj-custom) are not here, so each is followed to its library
 * load; the H.264 SPS parser is pure Java and runs.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraNativeTest {

    @Test
    public void spsParserReadsTheFrameSizeOfAnH264Stream() throws Exception {
        // A baseline SPS (NAL type 7) for 1920x1088 without VUI, as a camera sends it before its frames.
        Bits b = new Bits();
        b.u(8, 0x67).u(8, 66).u(8, 0).u(8, 40).ue(0).ue(0).ue(2).ue(1).u(1, 0).ue(119).ue(67).u(1, 1).u(1, 1).u(1, 0).u(1, 0).u(1, 1);
        byte[] sps = b.bytes();
        Object parser = Class.forName("com.pi.piandroiddecoder.H264SPSParser").getDeclaredConstructor().newInstance();
        Method decode = parser.getClass().getDeclaredMethod("h264_decode_sps", byte[].class, int[].class, int[].class, int[].class, int[].class);
        decode.setAccessible(true);
        int[] width = {0}, height = {0}, fps = {-1};
        assertTrue((Boolean) decode.invoke(parser, sps, new int[]{sps.length}, width, height, fps));
        assertArrayEquals(new int[]{1920, 1088, 0}, new int[]{width[0], height[0], fps[0]});

        // A High-profile SPS for 3840x2160 with one 4x4 scaling list, whose deltas make the bytes FF 01 03.
        b = new Bits();
        b.u(8, 0x67).u(8, 100).u(8, 0).u(8, 40).ue(0).ue(1).ue(0).ue(0).u(1, 0).u(1, 1).u(1, 1);
        for (int delta : new int[]{0, 0, 0, 0, 0, 0, 0, -64, 0, 0, 0, 0, 0, 0, 0, 0}) {
            b.se(delta);
        }
        b.u(7, 0).ue(0).ue(2).ue(1).u(1, 0).ue(239).ue(134).u(1, 1).u(1, 1).u(1, 0).u(1, 0).u(1, 1);
        byte[] high = b.bytes();
        assertArrayEquals(new byte[]{(byte) 0xFF, 0x01, 0x03}, Arrays.copyOfRange(high, 5, 8));
        assertTrue((Boolean) decode.invoke(parser, high, new int[]{high.length}, width, height, fps));
        assertArrayEquals(new int[]{3840, 2160, 0}, new int[]{width[0], height[0], fps[0]});

        // The same SPS with timing info for 29.97 frames a second (60000 / 1001 ticks of two per
        // frame), for a variable-rate stream and a fixed-rate one.
        for (int fixedFrameRate : new int[]{0, 1}) {
            b = new Bits();
            b.u(8, 0x67).u(8, 66).u(8, 0).u(8, 40).ue(0).ue(0).ue(2).ue(1).u(1, 0).ue(119).ue(67).u(1, 1).u(1, 1).u(1, 0).u(1, 1)
                    .u(4, 0).u(1, 1).u(32, 1001).u(32, 60000).u(1, fixedFrameRate).u(1, 1);
            byte[] timed = b.bytes();
            assertTrue((Boolean) decode.invoke(parser, timed, new int[]{timed.length}, width, height, fps));
            assertArrayEquals(new int[]{1920, 1088, 29}, new int[]{width[0], height[0], fps[0]});
        }

        byte[] pps = {0x68, (byte) 0xce, 0x3c, (byte) 0x80};
        assertEquals(false, decode.invoke(parser, pps, new int[]{pps.length}, width, height, fps));
    }

    @Test
    public void audioRenderPlaysSixteenAndThirtyTwoBitData() {
        for (int bits : new int[]{16, 32}) {
            assertEquals(0, AudioRender.OpenRender(48000, 2, bits));
            assertEquals(4096, AudioRender.RenderData(new byte[4096], 4096));
            AudioRender.CloseRender();
        }
    }

    @Test
    public void photoCorrectorChecksItsFilesThenStopsAtTheNativeLibrary() throws Exception {
        HZPhotoCorrector corrector = HZPhotoCorrector.sharedCorrector();
        assertEquals(HZPhotoCorrector.ErrorCode.kErrorInvalidSourceImageFileName, corrector.gyroCorrectImage("", "/tmp/out.jpg"));
        Context app = RuntimeEnvironment.getApplication();
        File missing = new File(app.getFilesDir(), "none.jpg");
        assertEquals(HZPhotoCorrector.ErrorCode.kErrorSourceImageFileCannotRead, corrector.gyroCorrectImage(missing.getPath(), "/tmp/out.jpg"));
        File photo = new File(app.getFilesDir(), "shot.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        assertThrows(LinkageError.class, () -> corrector.gyroCorrectImage(photo.getPath(), new File(app.getFilesDir(), "out.jpg").getPath()));
    }

    @Test
    public void receiverRendererAndReconstructionStopAtTheirLibraries() {
        for (String name : new String[]{"com.pi.pilot.recevier.StreamReceiver", "com.pi.render.sdk.PIPano", "com.alibaba.damo.linyunjing.LyjMobile"}) {
            Throwable stop = assertThrows(Throwable.class, () -> Class.forName(name, true, getClass().getClassLoader()));
            assertTrue(name + ": " + stop, stop instanceof LinkageError);
        }
    }

    @Test
    public void decoderDemoScreenStartsAndStops() {
        com.pi.piandroiddecoder.MainActivity demo = Robolectric.buildActivity(com.pi.piandroiddecoder.MainActivity.class).setup().get();
        demo.findViewById(R.id.start_button).performClick();
        assertEquals("pusher start", demo.getTitle().toString());
        demo.findViewById(R.id.stop_button).performClick();
        assertEquals("pusher stop", demo.getTitle().toString());
        Robolectric.buildActivity(com.pi.piandroidaudiorender.MainActivity.class).setup();
    }

    @Test
    public void decoderDemoReadsOnlyOnceStorageIsGrantedAndStopsWithoutItsFile() throws Exception {
        String read = "android.permission.READ_EXTERNAL_STORAGE";
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            com.pi.piandroiddecoder.MainActivity demo = Robolectric.buildActivity(com.pi.piandroiddecoder.MainActivity.class).setup().get();
            Field thread = demo.getClass().getDeclaredField("thread");
            thread.setAccessible(true);
            demo.findViewById(R.id.start_button).performClick();
            Thread asking = (Thread) thread.get(demo);
            asking.join(5000);
            assertFalse(asking.isAlive());

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(read, "android.permission.WRITE_EXTERNAL_STORAGE");
            demo.onRequestPermissionsResult(1000, new String[]{read}, new int[]{PackageManager.PERMISSION_GRANTED});
            Thread reading = (Thread) thread.get(demo);
            assertNotSame(asking, reading);
            reading.join(5000);
            assertFalse(reading.isAlive());
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    /** Writes bits MSB first, with Exp-Golomb codes. */
    static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current, count;

        Bits u(int n, int value) {
            for (int i = n - 1; i >= 0; i--) {
                current = current << 1 | (value >> i & 1);
                if (++count == 8) {
                    out.write(current);
                    current = count = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            int v = value + 1, len = 32 - Integer.numberOfLeadingZeros(v);
            return u(len - 1, 0).u(len, v);
        }

        Bits se(int value) {
            return ue(value > 0 ? 2 * value - 1 : -2 * value);
        }

        byte[] bytes() {
            if (count > 0) {
                u(8 - count, 0);
            }
            return out.toByteArray();
        }
    }
}
