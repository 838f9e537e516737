// Stand-in for the image-to-video creator library's compressor (not served here): encodes the source's frames into an H.264 MP4 with MediaCodec and MediaMuxer.
// Failure (no H.264 encoder, as on a JVM host or a device without one; no readable frame; I/O errors) ends compress() normally with false: the partial file is
// deleted, progress stops short of 100 and the cause is logged. The callbacks the caller has are only onProgress, and BitmapSaveTask reports
// onSuccess("") and onFinish in every case, so a failed export shows as a finished one with no video file.
package xyz.jalmebex.creator.f;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.File;
import java.nio.ByteBuffer;

import xyz.jalmebex.creator.ImageSource;
import xyz.jalmebex.creator.ProgressListener;

public class ImageCompressor {

    private static final String TAG = "ImageCompressor";
    private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final long TIMEOUT_US = 10_000;
    private static final long STALL_MS = 10_000;

    private final ImageSource<Bitmap> source;
    private final int frameRate;
    private final File output;
    private final int bitRate;
    private final ProgressListener listener;

    private MediaMuxer muxer;
    private int track = -1;
    private boolean muxing;

    /** frameRate in frames per second (non-positive = 25); bitRate in bits per second (non-positive = from size and frame rate). */
    public ImageCompressor(ImageSource<Bitmap> source, int frameRate, File output, int bitRate, ProgressListener listener) {
        this.source = source;
        this.frameRate = frameRate > 0 ? frameRate : 25;
        this.output = output;
        this.bitRate = bitRate;
        this.listener = listener;
    }

    /** Encodes every frame; true when the MP4 was written. */
    public boolean compress() {
        MediaCodec codec = null;
        Bitmap frame = null;
        boolean done = false;
        try {
            int count = source == null ? 0 : source.count();
            if (count <= 0) {
                throw new IllegalStateException("no frames");
            }
            int index = 0;
            Bitmap first = null;
            while (index < count && (first = source.get(index)) == null) {
                index++;
            }
            if (first == null) {
                throw new IllegalStateException("no readable frame");
            }
            int width = source.width() > 0 ? source.width() : first.getWidth();
            int height = source.height() > 0 ? source.height() : first.getHeight();

            codec = MediaCodec.createEncoderByType(MIME);
            MediaCodecInfo.VideoCapabilities caps = codec.getCodecInfo().getCapabilitiesForType(MIME).getVideoCapabilities();
            int[] size = fitSize(caps, width, height);
            width = size[0];
            height = size[1];
            int rate = bitRate > 0 ? bitRate : (int) Math.min(20_000_000L, (long) width * height * frameRate / 5);
            if (caps != null) {
                rate = caps.getBitrateRange().clamp(rate);
            }
            MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            format.setInteger(MediaFormat.KEY_BIT_RATE, rate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

            File dir = output.getAbsoluteFile().getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            muxer = new MediaMuxer(output.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            codec.start();

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int[] argb = new int[width * height];
            int lastPercent = -1;
            for (int i = 0; i < count; i++) {
                Bitmap bitmap = i == index ? first : (i < index ? null : source.get(i));
                if (bitmap != null) {
                    if (frame != null) {
                        frame.recycle();
                    }
                    frame = fit(bitmap, width, height);
                    if (frame != bitmap) {
                        bitmap.recycle();
                    }
                    frame.getPixels(argb, 0, width, 0, 0, width, height);
                } else if (frame == null) {
                    continue; // unreadable frames before the first readable one are skipped
                }
                int in = nextInput(codec, info);
                Image image = codec.getInputImage(in);
                if (image == null) {
                    throw new IllegalStateException("encoder gives no YUV input image");
                }
                writeYuv(argb, width, height, image);
                codec.queueInputBuffer(in, 0, width * height * 3 / 2, i * 1_000_000L / frameRate, 0);
                drain(codec, info, false);
                int percent = (i + 1) * 100 / count;
                if (percent != lastPercent && percent < 100 && listener != null) {
                    listener.onProgress(percent);
                }
                lastPercent = percent;
            }
            int in = nextInput(codec, info);
            codec.queueInputBuffer(in, 0, 0, count * 1_000_000L / frameRate, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            drain(codec, info, true);
            if (!muxing) {
                throw new IllegalStateException("encoder produced no output");
            }
            muxer.stop();
            muxing = false;
            done = true;
            if (listener != null) {
                listener.onProgress(100);
            }
        } catch (Throwable e) {
            Log.e(TAG, "encoding " + output + " failed", e);
        } finally {
            if (frame != null) {
                frame.recycle();
            }
            if (codec != null) {
                try {
                    codec.stop();
                } catch (Throwable ignored) {
                }
                codec.release();
            }
            if (muxer != null) {
                try {
                    if (muxing) {
                        muxer.stop();
                    }
                } catch (Throwable ignored) {
                }
                try {
                    muxer.release();
                } catch (Throwable ignored) {
                }
                muxer = null;
            }
            if (!done && output != null) {
                output.delete();
            }
        }
        return done;
    }

    /** A free input buffer, draining output meanwhile; throws when the encoder takes none for STALL_MS. */
    private int nextInput(MediaCodec codec, MediaCodec.BufferInfo info) {
        long deadline = System.currentTimeMillis() + STALL_MS;
        int in;
        while ((in = codec.dequeueInputBuffer(TIMEOUT_US)) < 0) {
            drain(codec, info, false);
            if (System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("encoder takes no input");
            }
        }
        return in;
    }

    /** Moves encoded samples to the muxer; with endOfStream it waits (up to STALL_MS without output) for the last one. */
    private void drain(MediaCodec codec, MediaCodec.BufferInfo info, boolean endOfStream) {
        long deadline = System.currentTimeMillis() + STALL_MS;
        while (true) {
            int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (out == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
                if (System.currentTimeMillis() > deadline) {
                    throw new IllegalStateException("encoder never ended the stream");
                }
            } else if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (muxing) {
                    throw new IllegalStateException("output format changed twice");
                }
                track = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
                muxing = true;
            } else if (out >= 0) {
                ByteBuffer data = codec.getOutputBuffer(out);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    info.size = 0; // carried by the output format
                }
                if (info.size > 0 && data != null) {
                    if (!muxing) {
                        throw new IllegalStateException("sample before output format");
                    }
                    data.position(info.offset);
                    data.limit(info.offset + info.size);
                    muxer.writeSampleData(track, data, info);
                }
                codec.releaseOutputBuffer(out, false);
                deadline = System.currentTimeMillis() + STALL_MS;
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /** Even size the encoder accepts, keeping the aspect ratio, scaled down as needed. */
    private static int[] fitSize(MediaCodecInfo.VideoCapabilities caps, int width, int height) {
        int w = Math.max(2, width & ~1);
        int h = Math.max(2, height & ~1);
        if (caps == null) {
            return new int[]{w, h};
        }
        int wa = Math.max(2, caps.getWidthAlignment());
        int ha = Math.max(2, caps.getHeightAlignment());
        double scale = 1.0;
        for (int i = 0; i < 64; i++) {
            w = Math.max(wa, ((int) (width * scale)) / wa * wa);
            h = Math.max(ha, ((int) (height * scale)) / ha * ha);
            if (caps.isSizeSupported(w, h)) {
                break;
            }
            scale *= 0.9;
        }
        return new int[]{w, h};
    }

    /** The bitmap scaled to fit width x height, centred on black (the same bitmap when it already has that size). */
    private static Bitmap fit(Bitmap bitmap, int width, int height) {
        if (bitmap.getWidth() == width && bitmap.getHeight() == height && bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            return bitmap;
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.BLACK);
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int dw = Math.round(bitmap.getWidth() * scale);
        int dh = Math.round(bitmap.getHeight() * scale);
        int left = (width - dw) / 2;
        int top = (height - dh) / 2;
        canvas.drawBitmap(bitmap, null, new Rect(left, top, left + dw, top + dh), new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /** ARGB pixels to the encoder's YUV 4:2:0 planes (BT.601, limited range), whatever their strides. */
    private static void writeYuv(int[] argb, int width, int height, Image image) {
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer y = planes[0].getBuffer();
        int yRow = planes[0].getRowStride();
        int yPixel = planes[0].getPixelStride();
        for (int row = 0; row < height; row++) {
            int base = row * width;
            for (int col = 0; col < width; col++) {
                int c = argb[base + col];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                y.put(row * yRow + col * yPixel, (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
            }
        }
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        int uRow = planes[1].getRowStride(), uPixel = planes[1].getPixelStride();
        int vRow = planes[2].getRowStride(), vPixel = planes[2].getPixelStride();
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                int r = 0, g = 0, b = 0;
                for (int k = 0; k < 4; k++) {
                    int c = argb[(row * 2 + (k >> 1)) * width + col * 2 + (k & 1)];
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                r >>= 2;
                g >>= 2;
                b >>= 2;
                u.put(row * uRow + col * uPixel, (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                v.put(row * vRow + col * vPixel, (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
            }
        }
    }
}
