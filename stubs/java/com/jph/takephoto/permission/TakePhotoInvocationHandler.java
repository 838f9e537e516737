// Stand-in for the TakePhoto library's permission-checking proxy (not served here): only the members this app calls.
package com.jph.takephoto.permission;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Wraps a TakePhoto in a proxy. Calls that need permissions are first put to the InvokeListener: on WAIT the call
 * is dropped here (PermissionManager.handlePermissionsResult resumes it on the wrapped object), on a denial the
 * TakePhoto is told, otherwise the call goes through.
 */
public class TakePhotoInvocationHandler implements InvocationHandler {
    private final InvokeListener listener;
    private Object delegate;

    private TakePhotoInvocationHandler(InvokeListener listener) {
        this.listener = listener;
    }

    public static TakePhotoInvocationHandler of(InvokeListener listener) {
        return new TakePhotoInvocationHandler(listener);
    }

    public Object bind(Object delegate) {
        this.delegate = delegate;
        return Proxy.newProxyInstance(delegate.getClass().getClassLoader(), delegate.getClass().getInterfaces(), this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            if ("equals".equals(method.getName())) return proxy == args[0];
            if ("hashCode".equals(method.getName())) return System.identityHashCode(proxy);
            if ("toString".equals(method.getName())) return "Proxy(" + delegate + ")";
        }
        if (listener != null && PermissionManager.permissionsFor(method).length > 0) {
            PermissionManager.TPermissionType type = listener.invoke(new InvokeParam(delegate, method, args));
            if (type == PermissionManager.TPermissionType.WAIT) return null;
            if (type != PermissionManager.TPermissionType.GRANTED && type != PermissionManager.TPermissionType.NOT_NEED) {
                if (delegate instanceof TakePhoto) ((TakePhoto) delegate).permissionNotify(type);
                return null;
            }
        }
        try {
            return method.invoke(delegate, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
