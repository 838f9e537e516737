package app.render.callback;

/**
 * Like Runnable, except that run() returns a result of type T.
 */
public interface ResultTask<T> {
    T run();
}
