// Stand-in for the HZ camera SDK's picture name helper (not served here): only the members its code calls.
package app.listener;

import lib.camera.sdk.app.listener.FileNameParser;

public class PhotoNameUtils {

    /** The picture's index within its photo, e.g. 2 for "IMG_0007_2.jpg"; -1 if it has none. */
    public static int getPhotoIndex(String pictureName) {
        return FileNameParser.parseFileIndex(pictureName);
    }
}
