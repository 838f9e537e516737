// Stand-in for the obfuscated 360 player library's plugin base (not served here): only the members this app calls.
package f.a.a.o;

/** Something placed in the scene; c is where it sits. */
public abstract class b_2 {
    public f.a.a.m.p.a_2 c;

    protected b_2(f.a.a.m.p.a_2 position) {
        c = position != null ? position : new f.a.a.m.p.a_2();
    }
}
