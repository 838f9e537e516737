package com.gardarel.vr.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lib.core.CoreContextHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File checks, copies and deletes, bitmap files, and the target files for camera captures.
 */
public class FileUtils {

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    public static boolean isFileExists(String path) {
        return exists(path);
    }

    /** Deletes a file, or a directory with everything in it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) return false;
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean delete(File file) {
        return deleteFile(file);
    }

    /** Copies a file, creating the target's directories; false when anything fails. */
    public static boolean copy(String from, String to) {
        File target = new File(to);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the bitmap as PNG when the path ends in ".png", otherwise as JPEG at quality 100,
     * creating the directories. False for a null bitmap or a write error.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        if (bitmap == null || TextUtils.isEmpty(path)) return false;
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        Bitmap.CompressFormat format = path.toLowerCase(Locale.US).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 100, out)) return false;
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean saveBitmap(Context context, String path, Bitmap bitmap) {
        return saveBitmap(path, bitmap);
    }

    public static boolean saveBitmapToFile(Context context, String path, Bitmap bitmap) {
        return saveBitmap(path, bitmap);
    }

    /** A frame for a video file, otherwise the decoded image; null when neither works. */
    public static Bitmap decodeBitmap(String path) {
        if (!exists(path)) return null;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) return bitmap;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** The file path behind a file:// or content:// (media or document) URI, or null. */
    public static String getRealPath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":");
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                if (docId.startsWith("raw:")) return docId.substring(4);
                try {
                    Uri content = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return queryData(context, content, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = docId.split(":");
                Uri content = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                return split.length > 1 ? queryData(context, content, "_id=?", new String[]{split[1]}) : null;
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryData(context, uri, null, null);
        }
        return null;
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** A new file:// URI for a photo taken with the camera app. */
    public static Uri createCaptureUri() {
        return Uri.fromFile(newCaptureFile("IMG_", ".jpg"));
    }

    public static Uri createImageUri() {
        return createCaptureUri();
    }

    /** A new file:// URI for a video recorded with the camera app. */
    public static Uri createVideoFile() {
        return Uri.fromFile(newCaptureFile("VID_", ".mp4"));
    }

    /** A not yet existing file in the app's external (or, without one, internal) cache directory. */
    private static File newCaptureFile(String prefix, String suffix) {
        Context context = CoreContextHelper.getInstance().getContext();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File capture = new File(dir, "capture");
        if (!capture.exists()) capture.mkdirs();
        return new File(capture, prefix + System.currentTimeMillis() + suffix);
    }
}
