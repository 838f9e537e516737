// Stand-in for the HZ camera SDK's file helper (not served here): only the members its code calls.
package app.net.connection;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * Joins two path parts with one separator. An empty part is left out, so joinPath(dir, null)
     * gives dir.
     */
    public static String joinPath(String first, String second) {
        if (TextUtils.isEmpty(second)) {
            return first;
        }
        if (TextUtils.isEmpty(first)) {
            return second;
        }
        return new File(first, second).getPath();
    }

    /**
     * Copies the stream to path, creating missing parent folders. The stream is read to its end
     * but not closed. Returns false for a null stream or path, or on any IO error.
     */
    public static boolean saveStream(InputStream stream, String path) {
        if (stream == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = stream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            file.delete();
            return false;
        }
    }
}
