package com.gardarel.vr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;

import app.codec.CodecReferenceTracker;
import app.export.progress.ProjectProgressListener;
import app.export.progress.VideoProgressListener;
import app.media.base.core.player.source.model.MediaSourceImpl;
import app.media.view.config.WatermarkProvider;
import app.media.watermark.WatermarkRectCalculator;
import app.preview.multiview.WatermarkFilter;
import app.render.callback.ExportCallbackDispatcher;
import app.render.callback.ExporterTimeScaleMapper;
import app.render.callback.MainThreadThumbCallback;
import app.render.callback.SourceClipBuilder;
import app.render.callback.TouchGestureDetector;
import app.util.debounce.DelayedCallback;
import media.track.SpeedSection;

import com.melsatra.arvbmg.exporter.BMGImageExport;
import com.melsatra.arvbmg.exporter.DashBoardImage;
import com.melsatra.arvbmg.exporter.ExportError;
import com.melsatra.arvbmg.exporter.ExporterClip;
import com.melsatra.arvbmg.exporter.OneExportCallback;
import com.melsatra.arvbmg.previewer.BMGPreviewerSource;
import com.melsatra.arvbmg.previewer.BMGSourceClip;
import com.melsatra.arvbmg.previewer.ClipRenderInfo;
import com.melsatra.arvbmg.render.filter.BlendImageInfo;
import com.melsatra.arvbmg.util.PreviewerUtil;
import com.melsatra.graphicpath.insmedia.previewer2.PreviewerSource;
import com.melsatra.insta360.basemedia.export.task.single.VideoToImageTask;
import com.melsatra.insta360.basemedia.ui.player.video.IVideoParams;
import com.melsatra.insta360.basemedia.util.GPUUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The media SDK's render side: no screen calls it, so it runs on input made here. */
@RunWith(RobolectricTestRunner.class)
public class SdkRenderTest {

    static void addDecode(int track) {
        CodecReferenceTracker.addDecodeReference(track);
    }

    @Test
    public void codecReferencesKeepTheirCaller() {
        addDecode(7);
        addDecode(7);
        assertEquals(1, CodecReferenceTracker.decodeReferences.size());
        assertEquals("addDecode", CodecReferenceTracker.decodeReferences.get(7).getStackTrace()[0].getMethodName());
        CodecReferenceTracker.addEncodeReference(3);
        assertEquals("codecReferencesKeepTheirCaller", CodecReferenceTracker.encodeReferences.get(3).getStackTrace()[0].getMethodName());
        CodecReferenceTracker.releaseDecodeReference(8);
        CodecReferenceTracker.releaseDecodeReference(7);
        assertTrue(CodecReferenceTracker.decodeReferences.isEmpty());
    }

    @Test
    public void exportTasksLogStabilizerProgress() {
        new VideoProgressListener(new VideoToImageTask(new MediaSourceImpl("/a.insv", "/b.insv"))).onLoadProgress(3, 10);
        new ProjectProgressListener(null, 2).onLoadProgress(5, 5);
        new app.export.progress.ImageProgressListener(new com.melsatra.insta360.basemedia.export.task.single.ImageToImageTask(
                new MediaSourceImpl("/c.insp"))).onLoadProgress(1, 2);
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.DEBUG) {
                lines.add(item.tag + ": " + item.msg);
            }
        }
        assertTrue(lines.contains("VideoToImageTask: [/a.insv, /b.insv] onStabilizerLoadProgress: 3 / 10"));
        assertTrue(lines.contains("ProjectToVideoTask: clipIndex: 2 onStabilizerLoadProgress: 5 / 5"));
        assertTrue(lines.contains("ImageToImageTask: [/c.insp] onStabilizerLoadProgress: 1 / 2"));
    }

    @Test
    public void watermarkFilterPlacesTheImage() throws Exception {
        File png = File.createTempFile("mark", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        boolean[] enabled = {true};
        WatermarkRectCalculator calc = (w, h, aw, ah) -> new float[]{200, 100, 20, 30};
        WatermarkFilter filter = new WatermarkFilter(new WatermarkProvider() {
            public String getWatermarkResourcesPath() { return png.getPath(); }
            public WatermarkRectCalculator getWatermarkRectCalculator() { return calc; }
            public boolean isWatermarkEnabled() { return enabled[0]; }
        });
        assertNotNull(filter.createFilterInfo(1920, 1080, true));
        assertNull(filter.createFilterInfo(1920, 1080, false));
        assertArrayEquals(new float[]{1700, 30, 200, 100}, filter.calculateWatermarkRect(1920, 1080, 40, 20, false), 0);
        assertArrayEquals(new float[]{1700, 950, 200, 100}, filter.calculateWatermarkRect(1920, 1080, 40, 20, true), 0);
        enabled[0] = false;
        assertNull(filter.createFilterInfo(1920, 1080, true));
    }

    @Test
    public void renderCallbacksReachTheirDelegate() {
        double[] progress = {0};
        new ExportCallbackDispatcher(new OneExportCallback() {
            public void onExportProgressNotify(double p) { progress[0] = p; }
            public void onExportStateNotify(int state, int code, ExportError error) { }
        }).onExportProgressNotify(0.75);
        assertEquals(0.75, progress[0], 0);

        ClipRenderInfo info = new ClipRenderInfo();
        info.modelType = 12;
        Thumbs thumbs = new Thumbs(info);
        MainThreadThumbCallback wrapped = new MainThreadThumbCallback(thumbs);
        assertSame(info, wrapped.onGetClipRenderInfo(0));
    }

    /** A delegate that answers with a fixed render description. */
    static class Thumbs implements BMGImageExport.ThumbExportCallback {
        final ClipRenderInfo info;

        Thumbs(ClipRenderInfo info) {
            this.info = info;
        }

        public void onDecodeData(ByteBuffer pixel, int width, int height) { throw new IllegalStateException("decode " + width); }
        public void onFrameRender(int frame, double scale, double trans, double fov, double ratio) { }
        public ClipRenderInfo onGetClipRenderInfo(int trackIndex) { return info; }
        public DashBoardImage onGetDashboard(int frameIndex, double playTime, double minTime, double duration) { return null; }
        public BlendImageInfo onTrackFlash(int frameIndex, double playTime, double minTime, double duration) { return null; }
    }

    @Test
    public void failingCallbacksAreRethrownOnAnotherThread() throws Exception {
        List<Throwable> rethrown = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> rethrown.add(e));
        try {
            ClipRenderInfo bad = new ClipRenderInfo();
            bad.modelType = 7;
            MainThreadThumbCallback wrapped = new MainThreadThumbCallback(new Thumbs(bad));
            // the helpers wait 5 s for the rethrow to land; an interrupt cuts that wait short
            Thread.currentThread().interrupt();
            wrapped.onDecodeData(null, 4, 4);
            Thread.currentThread().interrupt();
            RuntimeException crash = assertThrows(RuntimeException.class, () -> wrapped.onGetClipRenderInfo(0));
            assertTrue(crash.getCause() instanceof IllegalArgumentException);
            long end = System.currentTimeMillis() + 5000;
            while (rethrown.size() < 2 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            assertEquals(2, rethrown.size());
            assertTrue(rethrown.toString().contains("decode 4"));
            assertTrue(rethrown.toString().contains("no render model for type 7"));
        } finally {
            Thread.interrupted();
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    static SpeedSection section(double start, double end, double speed) {
        SpeedSection s = new SpeedSection();
        s.startTime = start;
        s.endTime = end;
        s.speed = speed;
        return s;
    }

    @Test
    public void clipsAreBuiltWithSpeedScalesSplitAtTrims() throws Exception {
        List<SpeedSection> sections = new ArrayList<>(Collections.singletonList(section(2000, 4000, 2)));
        BMGPreviewerSource.FileSourceClip clip = (BMGPreviewerSource.FileSourceClip) SourceClipBuilder.createSourceClip(
                new String[]{"/v.insv"}, true, 0, 10000, false, 1f, sections, 1, 1000, 8000, 10000, 2f, new long[]{0, 0}, true, 0, 0);
        assertEquals(1000, clip.getStartTimeInSrc(), 0);
        assertEquals(8000, clip.getEndTimeInSrc(), 0);
        List<String> scales = new ArrayList<>();
        for (BMGPreviewerSource.ClipTimeScale s : clip.getTimeScales()) {
            scales.add((int) s.getStartTimeInSrc() + "-" + (int) s.getEndTimeInSrc() + "x" + s.getScale());
        }
        assertEquals(Arrays.asList("1000-2000x1.0", "2000-4000x0.5", "4000-8000x1.0"), scales);

        // the exporter's mapper: a 16x section keeps its flags when cut at the trim end
        List<Object> exported = SourceClipBuilder.buildScaledClipList(6000, new ArrayList<>(Arrays.asList(section(1000, 5000, 16))),
                1, 0, 3000, true, new ExporterTimeScaleMapper());
        assertEquals(2, exported.size());
        ExporterClip.ExporterTimeScale cut = (ExporterClip.ExporterTimeScale) exported.get(1);
        assertEquals(1000, cut.startTimeMs);
        assertEquals(3000, cut.endTimeMs);
        assertEquals(0.0625, cut.factor, 0);
        assertEquals(0, SourceClipBuilder.createEntireBgmClip("/bgm.mp3", 5000, 5000).getOffsetMsFirstTimePlaying(), 0);
        assertArrayEquals(new double[]{2000, 10000}, SourceClipBuilder.computeClipBounds(10000, 2000, 12000, true), 0);

        // the previewer source keeps the file and image clips, in order
        BMGSourceClip image = SourceClipBuilder.createSourceClip(new String[]{"/p.jpg"}, false, 0, 3000, false, 1f, null, 1, 0, 0, 3000, 1f, null, false, 0, 0);
        PreviewerSource source = PreviewerUtil.getPreviewerSource(new BMGPreviewerSource(new BMGSourceClip[]{clip, image}, null, 0f, false));
        Field clips = PreviewerSource.class.getDeclaredField("clips");
        clips.setAccessible(true);
        assertEquals(2, ((List<?>) clips.get(source)).size());
    }

    static MotionEvent touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void touchGesturesAreTapDragAndPinch() {
        List<String> seen = new ArrayList<>();
        TouchGestureDetector detector = new TouchGestureDetector(new TouchGestureDetector.GestureListener() {
            public void onTap(MotionEvent e) { seen.add("tap"); }
            public void onDown(MotionEvent e) { seen.add("down"); }
            public void onActionUp() { seen.add("up"); }
            public void onPinchStart(float[] p1, float[] p2) { seen.add("pinchStart " + p1[0] + " " + p2[0]); }
            public void onPinch(float x1, float y1, float x2, float y2) { seen.add("pinch " + x1 + " " + x2); }
            public void onDrag(float dx, float dy) { seen.add("drag " + dx + " " + dy); }
        });
        detector.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        detector.onTouchEvent(touch(MotionEvent.ACTION_UP, 100, 100));
        assertEquals(Arrays.asList("down", "tap", "up"), seen);

        seen.clear();
        detector.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        detector.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 106, 100));
        detector.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 112, 103));
        detector.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 112, 103, 312, 103));
        detector.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 112, 103, 372, 103));
        detector.onTouchEvent(touch(MotionEvent.ACTION_UP, 112, 103));
        assertEquals(Arrays.asList("down", "drag 12.0 3.0", "pinchStart 112.0 372.0", "pinch 200.0 260.0", "up"), seen);
    }

    @Test
    public void delayedCallbackFiresOnceAfterTheLastSchedule() {
        int[] ticks = {0};
        DelayedCallback debounce = new DelayedCallback(null);
        debounce.callback = () -> ticks[0]++;
        debounce.schedule();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        debounce.schedule();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0, ticks[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, ticks[0]);
        assertTrue(debounce.executed);
        debounce.reschedule();
        debounce.schedule();
        debounce.cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, ticks[0]);
        assertFalse(debounce.pending);
    }

    @Test
    public void gpuLimitsDecideSupport() {
        MediaSourceImpl source = new MediaSourceImpl("/a.insv");
        source.videoParams.add(params(5760, 2880));
        source.videoParams.add(params(3840, 3840));
        assertEquals(5760, GPUUtil.getMaxWidth(source));
        assertEquals(3840, GPUUtil.getMaxHeight(source));
        assertEquals(-10003, GPUUtil.detectGPUSupport(GPUUtil.getMaxWidth(source), GPUUtil.getMaxHeight(source)));
        assertEquals(0, GPUUtil.detectGPUSupport(3840, 1920));
        assertFalse(GPUUtil.isGPUFeatureSupported());
    }

    static IVideoParams params(int w, int h) {
        return new IVideoParams() {
            public int getWidthOrigin() { return w; }
            public int getHeightOrigin() { return h; }
        };
    }
}
