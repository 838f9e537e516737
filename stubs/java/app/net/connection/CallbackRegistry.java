// Stand-in for the HZ camera SDK's callback registry (not served here): only the members its code calls.
package app.net.connection;

/**
 * Holds each callback once, in registration order. get(i) gives null when a concurrent
 * unregister has shortened the list, so index loops over size() stay safe.
 */
public class CallbackRegistry<T> {
    private final SafeList<T> callbacks = new SafeList<>();

    public void add(T callback) {
        if (callback == null) {
            return;
        }
        synchronized (callbacks) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    public void remove(T callback) {
        callbacks.remove(callback);
    }

    public int size() {
        return callbacks.size();
    }

    public T get(int index) {
        return callbacks.get(index);
    }
}
