// Stand-in for the obfuscated 360 player library's view plugin (not served here): only the members this app calls.
package f.a.a.o.k;

import f.a.a.m.o;

/** A view plugin built from an o builder. */
public class f_2 extends c_2 {
    public f_2(o builder) {
        super(builder);
    }
}
