package app.codec;

import media.sdk.core.impl.api.task.listener.TaskListener;

/**
 * Task listener with a finished flag that starts false.
 */
public class ThreadTask implements TaskListener {

    public boolean finished = false;

    public ThreadTask(String threadName, final Runnable runnable) {

    }
}
