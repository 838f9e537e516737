package app.util.debounce;

import android.os.Handler;
import android.os.Looper;

/**
 * Debouncer: schedule() arms one run after delayMillis, 1000 ms by default, and calling it again
 * restarts the wait, so only the last call fires.
 */
public class DelayedCallback {
    public Handler handler;
    public long delayMillis;
    public boolean pending;
    public boolean executed;
    public TickCallback callback;
    public Runnable delayedTask = new Runnable() {
        public boolean wasPending;

        @Override
        public void run() {
            synchronized (DelayedCallback.this) {
                this.wasPending = DelayedCallback.this.pending;
                if (DelayedCallback.this.pending) {
                    DelayedCallback.this.pending = false;
                    DelayedCallback.this.executed = true;
                }
            }
            // onTick runs after the lock is released, so it does not hold up schedule() or
            // cancel() on other threads. A cancel() that takes the lock first suppresses the tick.
            if (this.wasPending) {
                DelayedCallback.this.callback.onTick();
            }
        }
    };

    public interface TickCallback {
        void onTick();
    }

    public DelayedCallback(Handler handler) {
        if (handler == null) {
            // A null handler falls back to the main looper, so onTick then runs on the main
            // thread.
            handler = new Handler(Looper.getMainLooper());
        }
        this.handler = handler;
        this.delayMillis = 1000L;
        this.callback = null;
        this.pending = false;
        this.executed = false;
    }

    public void cancel() {
        synchronized (this) {
            this.pending = false;
            this.handler.removeCallbacks(this.delayedTask);
        }
    }

    public void reschedule() {
        synchronized (this) {
            // Restarts the wait only while a run is pending. After a tick or a cancel it does
            // nothing.
            if (this.pending) {
                this.handler.removeCallbacks(this.delayedTask);
                this.handler.postDelayed(this.delayedTask, this.delayMillis);
            }
        }
    }

    public void schedule() {
        synchronized (this) {
            // Removing first keeps at most one run queued.
            this.handler.removeCallbacks(this.delayedTask);
            this.handler.postDelayed(this.delayedTask, this.delayMillis);
            this.pending = true;
            this.executed = false;
        }
    }
}
