// Stand-in for the MVVM base library's bus message (obfuscated name; not served here): a code and an object.
package me.jingbin.bymvvm.d;

public class b_2 {

    private int code;
    private Object object;

    public b_2() {
    }

    public b_2(int code, Object object) {
        this.code = code;
        this.object = object;
    }

    public int getCode() {
        return code;
    }

    public Object getObject() {
        return object;
    }
}
