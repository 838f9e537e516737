// Stand-in for the HZ camera SDK's log helper (not served here): only the members its code calls.
package app.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "HZCameraSDK";

    /** Starts a log line; further parts are appended, and toString() writes the line out. */
    public static Line log(String message) {
        return new Line(message);
    }

    public static final class Line {
        private final StringBuilder text;

        Line(String message) {
            text = new StringBuilder(message == null ? "" : message);
        }

        public Line append(Object part) {
            text.append(part);
            return this;
        }

        @Override
        public String toString() {
            String line = text.toString();
            Log.d(TAG, line);
            return line;
        }
    }
}
