// Stand-in for the TakePhoto library's held-back call (not served here): only the members this app calls.
package com.jph.takephoto.model;

import java.lang.reflect.Method;

/** A TakePhoto call intercepted for a permission check: the target, the method and its arguments. */
public class InvokeParam {
    private final Object proxy;
    private final Method method;
    private final Object[] args;

    public InvokeParam(Object proxy, Method method, Object[] args) {
        this.proxy = proxy;
        this.method = method;
        this.args = args;
    }

    public Object getProxy() { return proxy; }
    public Method getMethod() { return method; }
    public Object[] getArgs() { return args; }
}
