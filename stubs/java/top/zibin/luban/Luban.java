// Stand-in for the Luban image compressor (not served here): only the members this app calls, readable and obfuscated names.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses images on a worker thread: a file no bigger than ignoreBy KB is handed back as it is; any other is
 * decoded at a power-of-two sample so its longer side is at most 1920 px, turned upright by its EXIF orientation and
 * re-encoded (JPEG quality 60, or PNG when focusAlpha is set and the image has transparency) into the target
 * directory (the app's cache by default). Obfuscated names: c(Context) = with, a(List) = load, a(int) = ignoreBy,
 * a(boolean) = setFocusAlpha, b(String) = setTargetDir, a(OnCompressListener) = setCompressListener, a() = launch.
 */
public class Luban {
    private static final int MAX_SIDE = 1920;

    private Luban() {}

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static Builder c(Context context) {
        return with(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreByKb = 100;
        private boolean focusAlpha;
        private String targetDir;
        private OnCompressListener listener;
        private final Handler main = new Handler(Looper.getMainLooper());

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(List<String> list) { if (list != null) paths.addAll(list); return this; }
        public Builder a(List<String> list) { return load(list); }

        public Builder ignoreBy(int kb) { this.ignoreByKb = kb; return this; }
        public Builder a(int kb) { return ignoreBy(kb); }

        public Builder setFocusAlpha(boolean focusAlpha) { this.focusAlpha = focusAlpha; return this; }
        public Builder a(boolean focusAlpha) { return setFocusAlpha(focusAlpha); }

        public Builder setTargetDir(String targetDir) { this.targetDir = targetDir; return this; }
        public Builder b(String targetDir) { return setTargetDir(targetDir); }

        public Builder setCompressListener(OnCompressListener listener) { this.listener = listener; return this; }
        public Builder a(OnCompressListener listener) { return setCompressListener(listener); }

        public void launch() {
            final List<String> work = new ArrayList<>(paths);
            new Thread(() -> {
                for (String path : work) {
                    post(() -> { if (listener != null) listener.onStart(); });
                    try {
                        File result = compress(new File(path));
                        post(() -> { if (listener != null) listener.onSuccess(result); });
                    } catch (Throwable e) {
                        post(() -> { if (listener != null) listener.onError(e); });
                    }
                }
            }, "Luban").start();
        }

        public void a() { launch(); }

        private void post(Runnable r) {
            main.post(r);
        }

        private File compress(File source) throws IOException {
            if (!source.exists()) throw new IOException("file not found: " + source);
            if (source.length() <= ignoreByKb * 1024L) return source;
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getPath(), o);
            if (o.outWidth <= 0) throw new IOException("not an image: " + source);
            int sample = 1;
            while (Math.max(o.outWidth, o.outHeight) / sample > MAX_SIDE) sample *= 2;
            o = new BitmapFactory.Options();
            o.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), o);
            if (bitmap == null) throw new IOException("cannot decode: " + source);
            int degrees = rotation(source.getPath());
            if (degrees != 0) {
                Matrix m = new Matrix();
                m.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            }
            boolean png = focusAlpha && bitmap.hasAlpha();
            File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban_disk_cache");
            dir.mkdirs();
            File out = new File(dir, System.currentTimeMillis() + (int) (Math.random() * 1000) + (png ? ".png" : ".jpg"));
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 60, os);
            }
            return out;
        }

        private static int rotation(String path) {
            try {
                int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                return o == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            } catch (IOException e) {
                return 0;
            }
        }
    }
}
