package androidx.activity;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Callback that can be enabled or disabled and keeps the {@link Cancellable}s
 * registered for it.
 */
public abstract class b_2 {

    /**
     * Copy-on-write, so c() iterates a snapshot. A cancel() that calls b(...) during the loop does
     * not throw ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<Cancellable> b = new CopyOnWriteArrayList<>();
    /**
     * Enabled flag. It is set in the constructor and a(boolean), and read by b().
     */
    private boolean a;

    public b_2(boolean enabled) {
        this.a = enabled;
    }

    /**
     * Handles the back press.
     */
    @MainThread
    public abstract void a();

    /**
     * Set whether the callback is currently enabled.
     *
     * @param enabled Whether the callback is enabled.
     */
    @MainThread
    public final void a(boolean enabled) {
        this.a = enabled;
    }

    /**
     * @return {@code true} if the callback is enabled, {@code false} otherwise
     */
    @MainThread
    public final boolean b() {
        return a;
    }

    /**
     * Cancels every {@link Cancellable} registered for this callback.
     */
    @MainThread
    public final void c() {
        for (Cancellable cancellable: b) {
            cancellable.cancel();
        }
    }

    void a(@NonNull Cancellable cancellable) {
        b.add(cancellable);
    }

    /**
     * Removing an absent entry is a no-op.
     */
    void b(@NonNull Cancellable cancellable) {
        b.remove(cancellable);
    }
}
