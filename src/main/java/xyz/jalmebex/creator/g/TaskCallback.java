/*
 * Adds success, error and progress reports to the lifecycle, all carrying one parameter type.
 */
package xyz.jalmebex.creator.g;

public interface TaskCallback<Param> extends LifecycleCallback {

    void onSuccess(Param result);

    void onError(Param result);

    void onProgress(Param rate);
}
