// Stand-in for an obfuscated logger's Android log adapter (not served here): only the members this app calls.
package f.h.a;

/** The log adapter the app adds to e_2. */
public class a_2 {
    public a_2() {
    }
}
