// Stand-in for the HZ camera SDK's file name parser (not served here): only the members its code calls.
package lib.camera.sdk.app.listener;

import android.text.TextUtils;

public class FileNameParser {

    /**
     * The number after the last '_' of the name without folder and extension, or the whole base
     * name when it has no '_': "IMG_0007_2.jpg" and "2.jpg" give 2. -1 when that is not a number.
     */
    public static int parseFileIndex(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return -1;
        }
        String base = fileName.substring(fileName.lastIndexOf('/') + 1);
        int dot = base.lastIndexOf('.');
        if (dot >= 0) {
            base = base.substring(0, dot);
        }
        base = base.substring(base.lastIndexOf('_') + 1);
        if (base.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < base.length(); i++) {
            if (!Character.isDigit(base.charAt(i))) {
                return -1;
            }
        }
        try {
            return Integer.parseInt(base);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
