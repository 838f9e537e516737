// Stand-in for the HZ camera SDK's thread-safe list (not served here): only the members its code calls.
package app.net.connection;

import java.util.ArrayList;

/**
 * A list guarded by its own lock. Iterate over snapshot(), which may be taken while other threads
 * add or remove.
 */
public class SafeList<T> {
    private final ArrayList<T> items = new ArrayList<>();

    public synchronized void add(T item) {
        items.add(item);
    }

    public synchronized boolean remove(T item) {
        return items.remove(item);
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized void clear() {
        items.clear();
    }

    /** Null when index is out of range, which a concurrent remove can cause. */
    public synchronized T get(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public synchronized boolean contains(T item) {
        return items.contains(item);
    }

    public synchronized ArrayList<T> snapshot() {
        return new ArrayList<>(items);
    }
}
