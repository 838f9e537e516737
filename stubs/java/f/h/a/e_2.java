// Stand-in for an obfuscated logger's entry point (not served here): only the members this app calls.
package f.h.a;

/** Takes the log adapter the app adds; nothing here logs through it. */
public final class e_2 {
    private e_2() {
    }

    /** Adds a log adapter. */
    public static void a(a_2 adapter) {
    }
}
