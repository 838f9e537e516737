/*
 * Static helpers for a rendering pipeline: checking a clip's render info against its model type,
 * blending camera keyframes at a time t, encoding and decoding little-endian numbers, writing GPS
 * EXIF tags, and running callbacks whose failures are rethrown on a separate thread. Keyframe
 * blending goes through toMulti. It either lerps yaw, pitch and roll, or slerps quaternions built
 * by toQuaternion and turns the result back into angles with createKeyframeYawPitch or
 * createKeyframeEuler. The byte readers back IntQuad and Vec3d, and intToBytes and longToBytes
 * write the same byte order. Every rethrow helper ends in sneakyThrow, which raises a checked
 * exception without declaring it.
 */
package render.util;

import camera.track.MultiViewResult;

import app.render.callback.ResultTask;

import android.util.TypedValue;
import android.view.animation.Interpolator;

import com.melsatra.arvbmg.previewer.ClipRenderInfo;
import com.melsatra.graphicpath.render.source.ImageAsset;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import com.melsatra.insta360.basemedia.MediaModule;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public class RenderModelUtil2 {
    /**
     * Accepted model types are 2, 3, 4, 11, 12, 13 and 20; any other type throws. Types 2, 4, 11
     * and 13 also need an offset, so type 13 with a null offset fails with the plane stitch
     * message.
     */
    public static void validateRenderInfo(ClipRenderInfo clipRenderInfo) {
        int modelType = clipRenderInfo.getModelType();
        if (modelType != 2 && modelType != 3 && modelType != 4) {
            if (modelType != 20) {
                switch (modelType) {
                    case 11:
                    case 13:
                        if (clipRenderInfo.getOffset() == null)
                            throw new IllegalArgumentException("RenderModelUtil no offset for plane stitch");
                        break;
                    case 12:
                        break;
                    default:
                        throw new IllegalArgumentException("renderModelUtil no render model for type " + modelType);
                }
            }
        } else if (clipRenderInfo.getOffset() == null && (modelType == 2 || 4 == modelType)) {
            throw new IllegalArgumentException("RenderModelUtil no offset for sphere stitch");
        }
        // Runs for every accepted type: a stabilizer set without a stabilizing type is rejected.
        if (clipRenderInfo.getStabilizer() != null && clipRenderInfo.getStabilizingType() == null)
            throw new IllegalArgumentException("stabilizingType null renderModelType " + modelType);
    }

    // Rethrows a checked exception without declaring it.
    public static void rethrowUncheckedQuietly(Exception e) {
        try {
            throw e;
        } catch (Throwable throwable) {
            // Catching as Throwable gives sneakyThrow an argument it accepts; sneakyThrow never
            // returns, and the throw only satisfies the compiler.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The cast to T is erased at runtime, so the original exception object is thrown unwrapped and
     * unchecked. The RuntimeException return type lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * x becomes preRoll, y becomes fov and z becomes distance. Yaw and pitch come from where the
     * pose points its forward axis, so any roll in the pose is dropped and roll is set to 0.
     */
    public static MultiViewResult createKeyframeYawPitch(Quaternionf pose, float x, float y, float z, double time, double[] vals) {
        MultiViewResult base = new MultiViewResult();
        base.time = time;
        base.fov = y;
        base.distance = z;
        base.extras = vals;
        float[] anglesLatLon = quaternionToYawPitch(pose);
        base.yaw = anglesLatLon[0];
        base.pitch = anglesLatLon[1];
        base.roll = 0.0F;
        base.preRoll = x;
        return base;
    }

    // Rethrows a checked exception without declaring it.
    public static void rethrowUnchecked(Exception e) {
        try {
            throw e;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Finds the segment whose start time is at or before t and whose next key is after t, and
     * blends by f = (t - start) / duration, optionally eased by the interpolator. With keys at 0
     * and 2 and t = 0.5, f is 0.25, so a yaw going from 0 to 4 gives 1. keyFrames must be
     * non-empty, since the last element is read first.
     */
    public static MultiViewResult toMulti(List<MultiViewResult> keyFrames, double t, Interpolator linearInterpolator, boolean enableSlerp) {
        MultiViewResult multiViewResult2 = null;
        // Segments are half-open (t < next.time), so the final key's exact time would match no
        // segment without this early return.
        double lastKeyFrameTime = keyFrames.get(keyFrames.size() - 1).time();
        if (t == lastKeyFrameTime)
            return keyFrames.get(keyFrames.size() - 1);
        int i = 0;
        while (i < keyFrames.size() - 1) {
            MultiViewResult multiViewResult = keyFrames.get(i++);
            MultiViewResult next;
            if ((next = keyFrames.get(i)) != null && t >= multiViewResult.time() && t < next.time()) {
                float f = 1.0F;
                if (multiViewResult != next) {
                    double duration = next.time() - multiViewResult.time();
                    f = ((float) (t - multiViewResult.time()) * 1.0F / (float) duration);
                    if (linearInterpolator != null)
                        f = linearInterpolator.getInterpolation(f);
                }
                // x, y and z map to preRoll, fov and distance and are always blended linearly with
                // the possibly eased f, even when slerp is on.
                double deltaX = multiViewResult.x() + (next.x() - multiViewResult.x()) * f;
                double deltaY = multiViewResult.y() + (next.y() - multiViewResult.y()) * f;
                double deltaZ = multiViewResult.z() + (next.z() - multiViewResult.z()) * f;
                // The slerped result keeps yaw/pitch form when both rolls are 0, and uses full
                // Euler angles otherwise. extras is null.
                if (enableSlerp) {
                    Quaternionf rot1 = toQuaternion(multiViewResult);
                    Quaternionf rot2 = rot1.slerp(toQuaternion(next), f, new Quaternionf());
                    return (multiViewResult.roll() == 0.0F && next
                            .roll() == 0.0F) ? createKeyframeYawPitch(rot2, (float) deltaX, (float) deltaY, (float) deltaZ, t, null) : createKeyframeEuler(rot2, (float) deltaX, (float) deltaY, (float) deltaZ, t, null);
                }
                // Without slerp each angle is blended numerically with no wrap-around, so a yaw
                // going from 3.0 to -3.0 rad passes through 0.
                float yaw = multiViewResult.yaw() + (next.yaw() - multiViewResult.yaw()) * f;
                float pitch = multiViewResult.pitch() + (next.pitch() - multiViewResult.pitch()) * f;
                float roll = multiViewResult.roll() + (next.roll() - multiViewResult.roll()) * f;
                MultiViewResult result = new MultiViewResult();
                result.yaw = yaw;
                result.pitch = pitch;
                result.roll = roll;
                result.preRoll = (float) deltaX;
                result.fov = (float) deltaY;
                result.distance = (float) deltaZ;
                result.time = t;
                result.extras = null;
                multiViewResult2 = result;
                break;
            }
        }
        // Still null when t lies before the first key or after the last one.
        return multiViewResult2;
    }

    /**
     * Uses the YXZ decomposition, the same order toQuaternion builds with, so y maps to yaw, x to
     * pitch and z to roll.
     */
    public static MultiViewResult createKeyframeEuler(Quaternionf pose, float x, float y, float z, double time, double[] vals) {
        MultiViewResult base = new MultiViewResult();
        base.time = time;
        base.fov = y;
        base.distance = z;
        base.extras = vals;
        Vector3f eulers = pose.getEulerAnglesYXZ(new Vector3f());
        base.yaw = eulers.y();
        base.pitch = eulers.x();
        base.roll = eulers.z();
        base.preRoll = x;
        return base;
    }

    /**
     * Two nulls match and a single null does not. Strings take the regionMatches fast path; other
     * CharSequences are compared char by char, so "clip.MP4" ends with ".mp4".
     */
    public static boolean endsWithIgnoreCase(CharSequence str, CharSequence suffix) {
        if (str == null || suffix == null)
            return (str == suffix);
        // Also keeps strOffset from going negative.
        if (suffix.length() > str.length())
            return false;
        int strOffset = str.length() - suffix.length();
        int suffixOffset = 0;
        int suffixLen = suffix.length();
        if (str instanceof String && suffix instanceof String) {
            return ((String) str).regionMatches(true, strOffset, (String) suffix, 0, suffixLen);
        }
        while (suffixLen-- > 0) {
            char c1 = str.charAt(strOffset++);
            char c2 = suffix.charAt(suffixOffset++);
            // Both upper and lower case are checked because some characters only match under one
            // of the two mappings.
            if (c1 != c2 && Character.toUpperCase(c1) != Character.toUpperCase(c2) && Character.toLowerCase(c1) != Character.toLowerCase(c2))
                return false;
        }
        return true;
    }

    /**
     * Returns a new array one slot longer with the filter last. A null filter returns the same
     * array unchanged. filters itself must not be null.
     */
    public static ClipRenderInfo.FilterInfo[] appendFilter(ClipRenderInfo.FilterInfo[] filters, ClipRenderInfo.FilterInfo filter) {
        if (filter != null) {
            filters = Arrays.<ClipRenderInfo.FilterInfo>copyOf(filters, filters.length + 1);
            filters[filters.length - 1] = filter;
        }
        return filters;
    }

    /**
     * A null path gives false, because endsWithIgnoreCase only matches null against null.
     */
    public static boolean isVideoFile(String filePath) {
        return (endsWithIgnoreCase(filePath, ".insv") || endsWithIgnoreCase(filePath, ".mp4"));
    }

    /**
     * Coordinates are written as absolute values, with the sign carried by the N/S and E/W refs.
     * Altitude is stored in hundredths, its sign in the ref: -3.5 m gives 350/100 with ref 1.
     */
    public static void writeGpsExif(String filePath, double latitude, double longitude, double altitude) {
        ImageAsset asset = new ImageAsset(filePath);
        // Tags are set only after the file is parsed, and nothing is written until save at the
        // end.
        asset.parse(256);
        asset.setExifMetadata("Exif.GPSInfo.GPSProcessingMethod", "65 83 67 73 73 0 0 0 72 89 66 82 73 68 45 70 73 88");
        asset.setExifMetadata("Exif.GPSInfo.GPSVersionID", "2 2 0 0");
        asset.setExifMetadata("Exif.GPSInfo.GPSLatitude", formatGpsCoordinate(latitude));
        // A latitude of exactly 0 is tagged N, and a longitude of 0 is tagged E.
        asset.setExifMetadata("Exif.GPSInfo.GPSLatitudeRef", (latitude >= 0.0D) ? "N" : "S");
        asset.setExifMetadata("Exif.GPSInfo.GPSLongitude", formatGpsCoordinate(longitude));
        asset.setExifMetadata("Exif.GPSInfo.GPSLongitudeRef", (longitude >= 0.0D) ? "E" : "W");
        // Rounds to the nearest hundredth of a metre, so 12.34 m becomes 1234/100.
        int alt = (int) Math.round(Math.abs(altitude) * 100.0D);
        asset.setExifMetadata("Exif.GPSInfo.GPSAltitude", String.format(Locale.US, "%d/100", Integer.valueOf(alt)));
        asset.setExifMetadata("Exif.GPSInfo.GPSAltitudeRef", (altitude < 0.0D) ? "1" : "0");
        asset.save();
    }

    /**
     * Unit 1 is density-independent pixels, scaled by the application's display metrics and
     * truncated by the cast, so 10 dp at density 2.75 gives 27.
     */
    public static int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(1, dp, MediaModule.getApplication().getResources().getDisplayMetrics());
    }

    /**
     * Splits the absolute value into degrees, minutes and seconds as EXIF rationals, with seconds
     * in hundredths and each part floored. Both 10.25 and -10.25 give "10/1 15/1 0/100", so the
     * caller must supply the sign as a ref.
     */
    public static String formatGpsCoordinate(double d) {
        d = (d < 0.0D) ? -d : d;
        int deg = (int) Math.floor(d);
        double min = (d - deg) * 60.0D;
        int minInt = (int) Math.floor(min);
        double sec = (min - minInt) * 60.0D * 100.0D;
        int secInt = (int) Math.floor(sec);
        return String.format(Locale.US, "%d/1 %d/1 %d/100", Integer.valueOf(deg), Integer.valueOf(minInt), Integer.valueOf(secInt));
    }

    public static long readLong(byte[] bytes) {
        return readLongAt(bytes, 0);
    }

    // Rethrows a callback failure on a separate thread, then fails the caller as well.
    public static <T> T runJniCallbackWithThrowException(ResultTask<T> callback) {
        try {
            return callback.run();
        } catch (Exception e) {
            (new Thread(new RethrowTaskQuiet(e))).start();
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }
            throw new RuntimeException("runJniCallbackWithThrowException2 crash", e);
        }
    }

    // Same handling as runJniCallbackWithThrowException, for a Callable: a failure is rethrown on a
    // separate thread, then fails the caller as well.
    public static <T> T runCallbackOrCrash(Callable<T> callback) {
        return runJniCallbackWithThrowException(() -> {
            try {
                return callback.call();
            } catch (Exception e) {
                // The checked exception from call() leaves the lambda unwrapped, so the catch in
                // runJniCallbackWithThrowException sees the original.
                throw sneakyThrow(e);
            }
        });
    }

    /**
     * A null frame gives the identity rotation. Otherwise the rotation is built with yaw about Y,
     * pitch about X and roll about Z, in YXZ order.
     */
    public static Quaternionf toQuaternion(MultiViewResult frame) {
        Quaternionf q = new Quaternionf();
        if (frame == null)
            return q;
        return (new Quaternionf()).rotateYXZ(frame.yaw(), frame.pitch(), frame.roll());
    }

    public static double readDouble(byte[] bytes) {
        return readDoubleAt(bytes, 0);
    }

    /**
     * Rotates the forward vector (0,0,-1). Longitude is atan2(-x, -z), so the identity gives 0,
     * and latitude is the asin of the normalized height. If the rotated up vector has y <= 0, the
     * view is mirrored: a latitude of 1.2 becomes pi - 1.2 (about 1.94), and a longitude of 0
     * becomes pi, which wraps to -pi.
     */
    public static float[] quaternionToYawPitch(Quaternionf quaternionf) {
        Vector3f dir = quaternionf.transform(new Vector3f(0.0F, 0.0F, -1.0F));
        double lon = Math.atan2(-dir.x, -dir.z);
        double lat = Math.asin(dir.y / dir.length());
        Vector3f top = quaternionf.transform(new Vector3f(0.0F, 1.0F, 0.0F));
        boolean invert = (top.y <= 0.0F);
        if (invert) {
            lat = Math.PI - lat;
            lon += Math.PI;
            if (lat >= Math.PI)
                lat -= Math.PI * 2.0D;
            if (lon >= Math.PI)
                lon -= Math.PI * 2.0D;
        }
        return new float[] { (float) lon, (float) lat };
    }

    public static int readInt(byte[] bytes) {
        return readIntAt(bytes, 0);
    }

    // Little-endian read of 8 bytes; returns 0 if the array is too short.
    public static long readLongAt(byte[] bytes, int offset) {
        long value = 0L;
        if (bytes != null && bytes.length >= offset + 8) {
            // Walks from the highest byte down, so bytes[offset] ends least significant. The 0xFF
            // mask stops sign extension of negative bytes.
            for (int i = offset + 7; i >= offset; i--)
                value = value << 8L | (bytes[i] & 0xFF);
        }
        return value;
    }

    /**
     * Least significant byte first, the inverse of readIntAt: 0x12345678 becomes 78 56 34 12.
     */
    public static byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            bytes[i] = (byte) (value >> i * 8 & 0xFF);
        }
        return bytes;
    }

    /**
     * Least significant byte first, the inverse of readLongAt.
     */
    public static byte[] longToBytes(long n) {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++)
            b[i] = (byte) (int) (n >> (i * 8) & 0xFFL);
        return b;
    }

    // Little-endian read of 4 bytes; returns 0 if the array is too short.
    public static int readIntAt(byte[] bytes, int offset) {
        int value = 0;
        if (bytes != null && bytes.length >= offset + 4) {
            for (int i = offset + 3; i >= offset; i--)
                value = value << 8 | bytes[i] & 0xFF;
        }
        return value;
    }

    /**
     * A failure is rethrown on a separate thread via RethrowTask. Unlike
     * runJniCallbackWithThrowException, the caller then returns normally after waiting 5000 ms.
     */
    public static void runSafely(Runnable runnable) {
        try {
            runnable.run();
        } catch (Exception e) {
            (new Thread(new RethrowTask(e))).start();
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }
        }
    }

    /**
     * Reinterprets 8 little-endian bytes as IEEE 754 bits. A null or empty array gives 0.0, and an
     * array too short for the offset also gives 0.0, since readLongAt then returns 0.
     */
    public static double readDoubleAt(byte[] bytes, int offset) {
        double value = 0.0D;
        if (bytes != null && bytes.length != 0)
            value = Double.longBitsToDouble(readLongAt(bytes, offset));
        return value;
    }

}
