package com.gardarel.vr.storage.cache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A string cache kept as files in one directory: put(key, value) writes the file named key,
 * getAsString(key) reads it back. One instance per directory.
 */
public class FileCache {
    private static final Map<String, FileCache> INSTANCES = new HashMap<>();

    private final File dir;

    private FileCache(File dir) {
        this.dir = dir;
    }

    public static synchronized FileCache get(File dir) {
        String key = dir.getAbsolutePath();
        FileCache cache = INSTANCES.get(key);
        if (cache == null) {
            cache = new FileCache(dir);
            INSTANCES.put(key, cache);
        }
        return cache;
    }

    /** Writes value under key (UTF-8), creating the directory; a null value removes the entry. */
    public synchronized void put(String key, String value) {
        File file = new File(dir, key);
        if (value == null) {
            file.delete();
            return;
        }
        if (!dir.exists()) dir.mkdirs();
        File tmp = new File(dir, key + ".tmp");
        try {
            write(tmp, value);
            if (!tmp.renameTo(file)) {
                write(file, value);
                tmp.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The stored value, or null when there is none or it cannot be read. */
    public synchronized String getAsString(String key) {
        File file = new File(dir, key);
        if (!file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private static void write(File file, String value) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        }
    }
}
