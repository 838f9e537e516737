package xyz.jalmebex.creator.g;

public interface LifecycleCallback {

    /**
     * 必定在{@link TaskCallback#onSuccess(Object)} 之后 或者 {@link TaskCallback#onError(Object)} 之后执行
     */
    void onFinish();

    /**
     * BitmapTask calls this from onPreExecute, before any background work starts.
     */
    void onStart();

}
