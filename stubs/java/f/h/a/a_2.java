// Stand-in for an obfuscated logger's Android log adapter (not served here): only the members this app calls.
package f.h.a;

import android.util.Log;

/** Writes log lines to android.util.Log. */
public class a_2 {
    public a_2() {
    }

    /** Writes one line at an android.util.Log priority. */
    public void a(int priority, String tag, String message) {
        Log.println(priority, tag == null ? "LOG" : tag, message == null ? "" : message);
    }
}
