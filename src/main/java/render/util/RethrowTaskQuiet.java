/*
 * Runnable that throws its stored exception unchanged via rethrowUncheckedQuietly;
 * runJniCallbackWithThrowException starts it on a new thread.
 */
package render.util;

public final class RethrowTaskQuiet implements Runnable {
    private final Exception exception;

    public RethrowTaskQuiet(Exception exception) {
        this.exception = exception;
    }

    @Override
    public final void run() {
        RenderModelUtil2.rethrowUncheckedQuietly(this.exception);
    }
}
