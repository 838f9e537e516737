// Stand-in for an obfuscated logger's entry point (not served here): only the members this app calls.
package f.h.a;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Holds the log adapters that log lines are written to. */
public final class e_2 {
    private static final List<a_2> ADAPTERS = new CopyOnWriteArrayList<>();

    private e_2() {
    }

    /** Adds a log adapter. */
    public static void a(a_2 adapter) {
        if (adapter != null) {
            ADAPTERS.add(adapter);
        }
    }

    /** Writes one line through every adapter. */
    static void log(int priority, String tag, String message) {
        for (a_2 adapter : ADAPTERS) {
            adapter.a(priority, tag, message);
        }
    }
}
