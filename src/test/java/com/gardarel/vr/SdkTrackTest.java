package com.gardarel.vr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import androidx.exifinterface.media.ExifInterface;

import app.media.view.config.MultiViewProvider;
import app.media.view.config.MultiViewProvider.NormalizedRect;
import app.media.view.config.MultiViewProvider.TimelineSegment;
import app.media.view.config.RecordSource;
import app.media.view.config.ViewConstraintProvider;
import app.preview.multiview.CameraTransformCalculator;
import app.preview.multiview.MultiViewRenderer;
import app.render.callback.TimelineUtils;
import camera.track.EndpointTrack;
import camera.track.InterpolatedTrack;
import camera.track.MultiViewResult;
import camera.track.SlerpTrack;
import camera.track.SmoothTrack;
import camera.track.Track;
import camera.track.TrackManager;
import media.interpolator.EaseInterpolator;
import media.interpolator.LinearInterpolator2;
import media.sdk.core.lib.player.render.preview.source.ViewConfig;
import media.track.Segment;
import media.track.SegmentFactory;
import media.track.Sequence;
import media.track.TrackMode;
import media.track.TrackRange;
import render.util.IntQuad;
import render.util.RenderModelUtil2;
import render.util.Vec3d;
import render.util.Vec3dAlt;

import com.melsatra.arvbmg.Applets.OneTake;
import com.melsatra.arvbmg.previewer.ClipRenderInfo;
import com.melsatra.graphicpath.render.engine.Transform;
import com.melsatra.graphicpath.render.util.Stabilizer;
import org.joml.Quaternionf;
import com.melsatra.insta360.basemedia.model.FileType;
import com.melsatra.insta360.basemedia.model.viewconstraint.Constraint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The media SDK's camera tracks and timeline: no screen calls them, so they run on input made here. */
@RunWith(RobolectricTestRunner.class)
public class SdkTrackTest {

    static MultiViewResult kf(double time, float yaw) {
        MultiViewResult p = new MultiViewResult();
        p.time = time;
        p.yaw = yaw;
        p.fov = 1.2f;
        p.distance = 0.5f;
        return p;
    }

    static Segment segment(MultiViewResult... points) {
        return new Segment(0, TrackMode.VIEWFINDER, new int[]{0}, "s", new ArrayList<>(Arrays.asList(points)), null, true, true, 0);
    }

    @Test
    public void keyframeTracksInterpolateSampleAndClamp() {
        InterpolatedTrack lerp = new InterpolatedTrack();
        lerp.add(kf(0, 0f));
        lerp.add(kf(1000, 1f));
        lerp.add(kf(2000, 0.5f));
        assertEquals(0.25f, lerp.pointAt(250).yaw, 1e-4);
        assertSame(lerp.last(), lerp.pointAt(2000));
        assertNull(lerp.pointAt(2500));

        SlerpTrack slerp = new SlerpTrack();
        slerp.add(kf(3000, 0f));
        slerp.add(kf(4000, 1f));
        TrackManager manager = new TrackManager();
        manager.setTracks(Arrays.<Track>asList(lerp, slerp));
        // between two tracks the first one's end is held; a slerp track counts only when allowed
        assertEquals(0.5f, manager.sample(2500, false).yaw, 1e-4);
        assertEquals(2000, manager.clampedTime(3500, false), 0);
        assertNull(manager.interpolate(3500, false));
        assertEquals(0.5f, manager.interpolate(3500, true).yaw, 1e-3);
        assertEquals(0.1464f, manager.interpolate(3250, true).yaw, 1e-3);
        assertEquals(-1, manager.findIndex(-5, true, true));
        assertNull(manager.sample(-5, true));

        SmoothTrack smooth = new SmoothTrack();
        smooth.add(kf(2000, 1f));
        smooth.add(kf(0, 0f));
        smooth.add(kf(1000, 0.5f));
        assertEquals(0, smooth.first().time, 0);
        assertEquals(0.5f, smooth.pointAt(1000).yaw, 1e-4);
        assertEquals(0f, smooth.pointAt(1000).roll, 0);
        assertNull(smooth.pointAt(2500));

        // a value set before the lazy point exists is carried into it
        MultiViewResult[] made = {null};
        camera.track.LazyKeyframe lazy = new camera.track.LazyKeyframe(() -> made[0]);
        lazy.setFov(45f);
        made[0] = kf(0, 0f);
        assertEquals(45f, lazy.getFov(), 0);
        assertEquals(0f, lazy.getYaw(), 0);
    }

    @Test
    public void timelineOfSegmentsAndRanges() {
        Segment seg = segment(kf(1000, 0f), kf(3000, 1f));
        assertEquals("linear", seg.interpolatorName);
        seg.interpolatorName = "ease";
        seg.interpolator = null;
        assertTrue(seg.getInterpolator() instanceof EaseInterpolator);
        Segment copy = seg.clone();
        assertEquals(seg, copy);
        assertEquals(seg.hashCode(), copy.hashCode());
        copy.points.get(0).yaw = 2f;
        assertEquals(0f, seg.points.get(0).yaw, 0);
        assertNotEquals(seg, copy);
        Segment later = segment(kf(5000, 0f), kf(7000, 0f));
        List<Segment> order = new ArrayList<>(Arrays.asList(later, seg));
        Collections.sort(order);
        assertSame(seg, order.get(0));

        TrackRange range = new TrackRange();
        range.start = 100;
        range.end = 900;
        range.startWeight = 0.2f;
        range.endWeight = 0.8f;
        range.getStartPoint().time = 5;
        assertEquals(100, range.getStartPoint().time, 0);
        EndpointTrack track = new EndpointTrack(new SegmentFactory(range), 100, 900);
        MultiViewResult p = track.pointAt(400);
        assertEquals(400, p.time, 0);
        assertEquals(0.8f, p.endWeight, 0);
        assertEquals(900, track.last().time, 0);

        // a timeline of one segment and one range gives two tracks in time order
        List<Track> tracks = TimelineUtils.buildTracks(app.render.callback.ClipUtils.combineRecords(
                Collections.singletonList(later), Collections.singletonList(range)), 0, 10000, 1, null, null, null, null);
        assertEquals(2, tracks.size());
        assertEquals(100, tracks.get(0).first().time, 0);
        assertEquals(5000, tracks.get(1).first().time, 0);
    }

    @Test
    public void cameraTransformAtSourceTime() {
        CameraTransformCalculator calc = new CameraTransformCalculator();
        calc.setConfig(new ViewConstraintProvider() {
            public FileType getFileType() { return FileType.VR360; }
            public Constraint getConstraint() { return new Constraint(0.5f, 2f, 1.5f, 0f, 1f, 0.7f); }
            public int[] getConstraintRatio() { return new int[]{16, 9}; }
            public boolean isRotateEnabled() { return true; }
            public int getRotateDegree() { return 90; }
        });
        Segment recorded = segment(kf(0, 0f), kf(1000, 1f));
        recorded.setInterpolator(new LinearInterpolator2());
        calc.setRecordSource(new Source(recorded), null);

        Transform mid = calc.getTransform(500, false, true);
        assertEquals(0.5f, mid.getYaw(), 1e-3);
        assertEquals((float) Math.PI / 2, mid.getRoll(), 1e-4);
        assertNull(calc.getTransform(2000, false, true));
        assertEquals(1f, calc.getTransform(2000, true, true).getYaw(), 1e-3);

        Transform standard = calc.getDefaultTransform();
        assertEquals(1.5f, standard.getFov(), 0);
        assertEquals(0.7f, standard.getDistance(), 0);
        assertEquals(0f, standard.getYaw(), 0);
    }

    /** A record source holding one recorded segment. */
    static class Source implements RecordSource {
        final List<Segment> records;
        Constraint constraint;

        Source(Segment... records) {
            this.records = Arrays.asList(records);
        }

        public void setConstraint(Constraint c) { constraint = c; }
        public Constraint getConstraint() { return constraint; }
        public boolean containsRecordListData() { return true; }
        public boolean containsRecordCallbackListData() { return false; }
        public List<Segment> getRecordList() { return records; }
        public List<TrackRange> getRecordCallbackList() { return null; }
        public double getTrimStart() { return 0; }
        public double getTrimEnd() { return 10000; }
        public double getSpeedFactor() { return 1; }
        public int[] getScreenRatio() { return new int[]{16, 9}; }
        public TimelineUtils.RecordConverter getRecordConverter() { return null; }
    }

    @Test
    public void multiviewFindsClipsRatiosTracksAndRects() {
        Sequence first = new Sequence();
        first.startTime = 0;
        first.endTime = 1000;
        first.segments = new ArrayList<>(Collections.singletonList(segment(kf(0, 0f), kf(1000, 1f))));
        Sequence second = new Sequence();
        second.startTime = 2000;
        second.endTime = 3000;
        Provider provider = new Provider(new ArrayList<>(Arrays.asList(first, second)));
        MultiViewRenderer renderer = new MultiViewRenderer();
        renderer.bind(provider, new ViewConfig(), null);
        renderer.applyCameras(100, null, null);

        assertEquals(0, renderer.findClipIndex(1000));
        assertEquals(-1, renderer.findClipIndex(1500));
        assertArrayEquals(new int[]{800, 900}, renderer.getPrimaryScreenRatio(100));
        assertArrayEquals(new int[]{800, 900}, renderer.getSecondaryScreenRatio(2500));
        assertArrayEquals(new int[]{1, 1}, renderer.getPrimaryScreenRatio(1500));
        assertEquals(0.5f, renderer.getTransform(500, false).getYaw(), 1e-3);
        assertNull(renderer.getTransform(1500, true));
        // rects are reported once per change
        assertNotNull(renderer.getRectInfo(100, true, false));
        assertNull(renderer.getRectInfo(200, true, false));
        assertNotNull(renderer.getRectInfo(1500, true, false));
        assertNull(renderer.getRectInfo(1600, true, false));
        TimelineSegment shown = provider.buildCropRects(null, first).get(0), next = provider.buildCropRects(null, first).get(0);
        shown.mode = 2;
        assertNotEquals(shown, next); // a change of mode alone is a change
        assertEquals(0.5f, renderer.toRect(provider.half(0.5f)).mX, 0);
        assertEquals(0.5f, renderer.toRect(provider.half(0.5f)).mWidth, 0);
    }

    /** A VR360 source split in two halves, left primary and right secondary. */
    static class Provider implements MultiViewProvider, MultiViewProvider.MultiViewClipProcessor {
        List<Sequence> clips;
        int[] ratio = {16, 9};

        Provider(List<Sequence> clips) {
            this.clips = clips;
        }

        NormalizedRect half(float left) {
            NormalizedRect r = new NormalizedRect();
            r.startX = left;
            r.endX = left + 0.5f;
            return r;
        }

        public MultiViewClipProcessor getMultiViewConfig() { return this; }
        public int[] getScreenRatio() { return ratio; }
        public void setScreenRatio(int[] r) { ratio = r; }
        public void setMultiViewClipList(List<Sequence> list) { clips = list; }
        public List<Sequence> getMultiViewClipList() { return clips; }
        public int getSubCameraFacing() { return 0; }
        public FileType getFileType() { return FileType.VR360; }
        public double getSpeedFactor() { return 1; }
        public List<Segment> getRecordList() { return null; }
        public void setRecordList(List<Segment> list) { }
        public void setRecordCallbackList(List<TrackRange> list) { }
        public List<TrackRange> getRecordCallbackList() { return null; }

        public MultiViewResult createClipMatrix(int[] screenRatio, Sequence clip) { return kf(clip.startTime, 0f); }
        public MultiViewResult createClipMatrixFrom(int[] screenRatio, Sequence clip, MultiViewResult last) { return kf(clip.startTime, 0f); }
        public Segment applyToRecord(Segment record, int[] screenRatio, Sequence clip) { return record; }
        public Segment adjustRecord(Segment record, int[] screenRatio, Sequence clip) { return record; }

        public List<TimelineSegment> buildCropRects(int[] screenRatio, Sequence clip) {
            TimelineSegment s = new TimelineSegment();
            s.startTime = (long) clip.startTime;
            s.startRect = half(0f);
            s.endRect = half(0.5f);
            return Collections.singletonList(s);
        }
    }

    @Test
    public void renderInfoRulesFileTypesAndGpsExif() throws Exception {
        ClipRenderInfo info = new ClipRenderInfo();
        info.modelType = 3;
        RenderModelUtil2.validateRenderInfo(info);
        info.modelType = 2;
        assertThrows(IllegalArgumentException.class, () -> RenderModelUtil2.validateRenderInfo(info));
        info.offset = "2_1000_1000";
        RenderModelUtil2.validateRenderInfo(info);
        info.stabilizer = new Stabilizer();
        assertThrows(IllegalArgumentException.class, () -> RenderModelUtil2.validateRenderInfo(info));
        info.modelType = 7;
        assertThrows(IllegalArgumentException.class, () -> RenderModelUtil2.validateRenderInfo(info));

        assertTrue(RenderModelUtil2.isVideoFile("/DCIM/VID_1.INSV"));
        assertTrue(!RenderModelUtil2.isVideoFile("/DCIM/IMG_1.jpg"));
        assertEquals("12/1 45/1 0/100", RenderModelUtil2.formatGpsCoordinate(-12.75));

        File jpeg = File.createTempFile("gps", ".jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        RenderModelUtil2.writeGpsExif(jpeg.getPath(), 31.5, -121.25, -3.5);
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        assertEquals(31.5, exif.getLatLong()[0], 1e-4);
        assertEquals(-121.25, exif.getLatLong()[1], 1e-4);
        assertEquals(-3.5, exif.getAltitude(0), 1e-6);
    }

    @Test
    public void littleEndianBytesDecode() {
        ByteBuffer ints = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putInt(1).putInt(-2).putInt(0x01020304).putInt(7);
        IntQuad quad = new IntQuad(ints.array());
        assertEquals(-2, quad.second);
        assertEquals(0x01020304, quad.third);
        assertEquals(0, new IntQuad(new byte[6]).second);
        ByteBuffer doubles = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN).putDouble(1.5).putDouble(-2.25).putDouble(1e9);
        Vec3d v = new Vec3d(doubles.array());
        Vec3dAlt w = new Vec3dAlt(doubles.array());
        assertEquals(-2.25, v.y, 0);
        assertEquals(1e9, w.z, 0);
        assertEquals(0.0, new Vec3d(Arrays.copyOf(doubles.array(), 20)).z, 0);
        assertEquals(Long.MIN_VALUE + 5, RenderModelUtil2.readLong(RenderModelUtil2.longToBytes(Long.MIN_VALUE + 5)));
        assertEquals(0x01020304, RenderModelUtil2.readInt(RenderModelUtil2.intToBytes(0x01020304)));
    }

    /** One take: forward until 10 s (a yaw of 0.5 rad recorded at 10 s), a 200 ms cut, the second start at 12 s. */
    private static OneTake oneTake() {
        OneTake.OneTakeTimeInfo info = new OneTake.OneTakeTimeInfo();
        info.setFirstOneTakeEndTimeMs(10000);
        info.setCutSceneDurationMs(200);
        info.setSecOneTakeStartMs(12000);
        OneTake.ForwardDirectionOrientation[] forward = new OneTake.ForwardDirectionOrientation[3];
        float[][] quats = {{0, 0, 0, 1}, {0, (float) Math.sin(0.25), 0, (float) Math.cos(0.25)}, {0, 0, 0, 1}};
        double[] times = {0, 10000, 20000};
        for (int i = 0; i < 3; i++) {
            forward[i] = new OneTake.ForwardDirectionOrientation();
            forward[i].setQuat(quats[i]);
            forward[i].setSrcTimeMs(times[i]);
        }
        OneTake take = new OneTake(new OneTake.OneTakeTimeInfo[]{info}, forward, new Stabilizer());
        return take;
    }

    @Test
    public void oneTakeTurnsFromForwardViewToSecondStart() {
        OneTake take = oneTake();

        // forward phase: the inverse of the recorded direction (a yaw of 0.5 rad at 10 s)
        Quaternionf atEnd = take.getOrientation(9400);
        assertEquals(-Math.sin(0.25) * 0.94, atEnd.y, 2e-2);
        // the turn slerps from the last forward view to the second start (identity here)
        Quaternionf turning = take.getOrientation(10000);
        assertNotNull(turning);
        assertTrue(Math.abs(turning.y) < Math.abs(atEnd.y));
        assertEquals(1f, take.getOrientation(13000).w, 1e-6);

        take.setRollTimeInfo(1000, 2000);
        assertEquals(Math.PI, take.getRoll(2000), 1e-9);
        assertEquals(2 * Math.PI, take.getRoll(5000), 1e-9);
    }

    /** A clip played from inside the turn (a seek past the forward phase) turns from the last forward view. */
    @Test
    public void oneTakeSeekIntoTheTurnStartsFromTheForwardView() {
        OneTake take = oneTake();

        Quaternionf turning = take.getOrientation(10000);
        assertNotNull(turning);
        assertTrue(Math.abs(turning.y) < Math.sin(0.25) * 0.94);
        assertEquals(1f, take.getOrientation(13000).w, 1e-6);
    }
}
