// Stand-in for an obfuscated logger's entry point (not served here): only the members this app calls.
package f.h.a;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Holds the log adapters the app adds. */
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
}
