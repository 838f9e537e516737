// Stand-in for the 360-camera media SDK's exporter (not served here): only the members this app calls. There is no renderer, so only works that are already plain panorama files can be exported.
package com.melsatra.sdkmedia.export;

import android.os.Handler;
import android.os.Looper;

import com.melsatra.sdkmedia.work.WorkWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Exports run on their own thread and report on the main thread. A work whose file is a local
 * .jpg/.mp4 (already a flat panorama) is copied to the target path; camera originals (.insp,
 * .insv) and remote files need the native renderer and fail with ERROR_RENDER_UNAVAILABLE.
 */
public class ExportUtils {
    public static final int ERROR_RENDER_UNAVAILABLE = -1001;
    public static final int ERROR_IO = -1002;

    public enum ExportMode {
        PANORAMA
    }

    private static final AtomicInteger NEXT_EXPORT_ID = new AtomicInteger(1);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Returns the export's id. */
    public static int exportImage(WorkWrapper work, ExportImageParamsBuilder params, IExportCallback callback) {
        return export(work, params == null ? null : params.getTargetPath(), callback);
    }

    /** Returns the export's id. */
    public static int exportVideo(WorkWrapper work, ExportVideoParamsBuilder params, IExportCallback callback) {
        return export(work, params == null ? null : params.getTargetPath(), callback);
    }

    private static int export(final WorkWrapper work, final String targetPath, final IExportCallback callback) {
        int id = NEXT_EXPORT_ID.getAndIncrement();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File source = plainLocalFile(work);
                if (source == null || targetPath == null) {
                    fail(callback, ERROR_RENDER_UNAVAILABLE, "No renderer for this work");
                    return;
                }
                if (copy(source, new File(targetPath), callback)) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                } else {
                    fail(callback, ERROR_IO, "Could not write " + targetPath);
                }
            }
        }, "MediaExport-" + id).start();
        return id;
    }

    private static File plainLocalFile(WorkWrapper work) {
        String[] urls = work == null ? new String[0] : work.getUrls();
        if (urls.length != 1 || urls[0] == null) {
            return null;
        }
        String path = urls[0].startsWith("file://") ? urls[0].substring(7) : urls[0];
        String lower = path.toLowerCase(Locale.US);
        if (!(lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".mp4"))) {
            return null;
        }
        File file = new File(path);
        return file.isFile() ? file : null;
    }

    private static boolean copy(File source, File target, final IExportCallback callback) {
        if (source.getAbsolutePath().equals(target.getAbsolutePath())) {
            return true;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        long total = Math.max(1L, source.length());
        long done = 0;
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                final float progress = Math.min(1f, done / (float) total);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onProgress(progress);
                        }
                    }
                });
            }
            return true;
        } catch (IOException e) {
            target.delete();
            return false;
        }
    }

    private static void fail(final IExportCallback callback, final int errorCode, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFail(errorCode, message);
                }
            }
        });
    }
}
