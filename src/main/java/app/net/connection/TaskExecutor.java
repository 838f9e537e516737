/*
 * Runs submitted Runnables one at a time, in submission order, on a single named worker thread fed
 * by an unbounded queue. Tasks submitted after shutdown, or rejected by the pool, are dropped
 * without notice. Only the constructor creates the pool, so a shut-down executor cannot be
 * restarted.
 */
package app.net.connection;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private ThreadPoolExecutor executor;
    private final TimeUnit timeUnit = TimeUnit.SECONDS;
    private int corePoolSize = 0;
    private int maxPoolSize = 0;
    private BlockingDeque<Runnable> workQueue;
    private ThreadFactory threadFactory;
    private SafeList<Runnable> pendingTasks;

    private class NamedThreadFactory implements ThreadFactory {
        private String threadName;
        private int threadCount = 0;

        NamedThreadFactory(String threadName) {
            this.threadName = threadName;
        }

        /**
         * Example: a null or blank queue name makes the first thread "HZThread_0". That value then
         * stays in threadName, so later threads reuse the same name; otherwise each thread takes
         * the queue name.
         */
        @Override
        public Thread newThread(Runnable r) {
            if (TextUtils.isEmpty(threadName) || TextUtils.isEmpty(this.threadName.trim())) {
                threadName = "HZThread_" + threadCount;
                threadCount++;
            }

            return new Thread(r, threadName);
        }
    }

    public TaskExecutor(String queueName) {
        this.workQueue = new LinkedBlockingDeque<>();
        this.pendingTasks = new SafeList<>();
        this.threadFactory = new NamedThreadFactory(queueName);

        this.corePoolSize = 1;
        this.maxPoolSize = 1;

        if (!isRunning()) {
            // With core and max both set to 1, the 30-second idle timeout does not apply to the
            // single core thread. Because the LinkedBlockingDeque is unbounded, tasks wait in it
            // rather than being rejected for capacity.
            executor = new ThreadPoolExecutor(
                    corePoolSize,
                    maxPoolSize,
                    30,
                    timeUnit,
                    workQueue,
                    threadFactory);
        }

        if (pendingTasks != null) {
            if (pendingTasks.size() > 0) {
                ArrayList<Runnable> pendingRunnables = pendingTasks.snapshot();
                pendingTasks.clear();
                for (Runnable task : pendingRunnables) {
                    execute(task);
                }
                pendingRunnables.clear();
            }
        }
    }

    public void execute(Runnable task) {
        if (!isRunning()) {
            return;
        }

        try {
            executor.execute(task);
        } catch (RejectedExecutionException ex) {
        }
    }

    /**
     * Counts only waiting tasks, not one that is currently running.
     */
    public long getQueueSize() {
        if (executor != null) {
            return executor.getQueue().size();
        }

        return 0;
    }

    public boolean isRunning() {
        return executor != null && !executor.isShutdown() && !executor.isTerminating() && !executor.isTerminated();
    }

    public void shutdown() {
        if (executor != null && !executor.isShutdown()) {
            executor.purge();
            pendingTasks.clear();
            // shutdownNow interrupts a running task and discards queued ones. Setting executor to
            // null makes later execute calls no-ops and makes getQueueSize return 0.
            executor.shutdownNow();
            executor = null;
        }
    }

    /**
     * Drops queued tasks; a task already running carries on.
     */
    public void clearQueue() {
        workQueue.clear();
    }
}
