// Stand-in for the HZ camera SDK's stream saver (not served here): only the members its code calls.
package lib.util.io.stream.file.storage;

import app.net.connection.FileUtil;

import java.io.InputStream;

public class StreamFileSaver {

    /** Writes the stream to path, creating parent folders; false on a null argument or IO error. */
    public static boolean saveStream(InputStream data, String path) {
        return FileUtil.saveStream(data, path);
    }
}
