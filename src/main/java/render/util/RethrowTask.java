/*
 * Runnable that throws its stored exception unchanged; runSafely starts it on a new thread.
 */
package render.util;

public final class RethrowTask implements Runnable {
    private final Exception exception;

    public RethrowTask(Exception exception) {
        this.exception = exception;
    }

    @Override
    public final void run() {
        RenderModelUtil2.rethrowUnchecked(this.exception);
    }
}
