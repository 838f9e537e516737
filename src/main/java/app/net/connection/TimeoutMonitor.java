/*
 * Tracks entries that each report a start time, and fires onTimeout for an entry once 90 seconds
 * have passed, checking on one background thread about once a second. watch adds an entry and
 * starts or restarts that thread. A timed-out entry is removed before its onTimeout runs, so it
 * fires once unless it is watched again. getInstance returns a shared instance, though the
 * constructor is also public.
 */
package app.net.connection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 监控超时类，利用周期事件来处理超时操作
 */
public class TimeoutMonitor {

    /**
     * 超时监控实体，单独操作该类来决定是否超时
     */
    public interface TimeoutEntry {
        /**
         * 获得创建时间
         * @return 开始时间
         */
        long getStartTime();

        /**
         * 更新时间
         */
        int update();

        /**
         * 超时后调用
         */
        void onTimeout();
    }

    /**
     * 实际的监控线程，定时查询超时状态
     */
    private static class MonitorThread extends Thread {
        private boolean running = true;
        /**
         * Held weakly, so the thread ends once its monitor is collected; the static shared
         * instance stays reachable, so its thread keeps polling.
         */
        private WeakReference<TimeoutMonitor> monitorRef;
        
        MonitorThread(TimeoutMonitor monitor) {
            if (monitor != null) {
                monitorRef = new WeakReference<>(monitor);
            }

            this.setName("HZTimeoutMonitor");
        }

        @Override
        public void run() {
            super.run();

            while (this.running) {
                try {
                    // An interrupt only cuts this sleep short; the loop goes on.
                    sleep(1000);
                } catch (InterruptedException e) {

                }

                TimeoutMonitor monitor;
                if (monitorRef != null) {
                    monitor = monitorRef.get();
                } else {
                    continue;
                }

                if (monitor == null) {
                    this.running = false;
                    break;
                }

                if (monitor.entries == null) {
                    continue;
                }

                // Iterating over a snapshot lets unwatch change the list during the loop.
                ArrayList<TimeoutEntry> copyEntries = monitor.entries.snapshot();
                for (TimeoutEntry entry : copyEntries) {
                    if (!this.running) {
                        break;
                    }

                    boolean hasTimedout;

                    // 更新独立实体的状态，并查询是否超时
                    if (entry != null) {
                        long startTime = entry.getStartTime();
                        // A start time of 0 or below counts as 0 elapsed, so such an entry never
                        // times out. Example: started at 0 ms and checked at 90,500 ms gives
                        // 90,500, which is above 90,000, so it times out. Because checks come
                        // about a second apart, a timeout can fire up to about a second after 90
                        // seconds.
                        long rt = (startTime > 0) ? (System.currentTimeMillis() - startTime) : 0;

                        // update is called on every tick whether or not the entry times out, and
                        // its result is ignored.
                        entry.update();

                        hasTimedout = rt > 90000;
                    } else {
                        hasTimedout = false;
                    }

                    if (hasTimedout) {
                        // 实际监控类修改操作列表
                        monitor.unwatch(entry);

                        // 调用实体的超时接口
                        entry.onTimeout();
                    }
                }
            }
        }
    }

    public void unwatch(TimeoutEntry entry) {
        entries.remove(entry);
    }

    private MonitorThread monitorThread;
    private static TimeoutMonitor instance;
    private SafeList<TimeoutEntry> entries;

    public TimeoutMonitor() {
        entries = new SafeList<>();
    }

    public static TimeoutMonitor getInstance() {
        synchronized (TimeoutMonitor.class) {
            if (TimeoutMonitor.instance == null) {
                TimeoutMonitor.instance = new TimeoutMonitor();
            }
        }

        return TimeoutMonitor.instance;
    }

    /**
     * Synchronized so that concurrent watch calls start at most one thread; a dead or interrupted
     * thread is replaced by a new one.
     */
    private synchronized void ensureMonitorRunning() {
        if (this.monitorThread != null && (this.monitorThread.isInterrupted() || !this.monitorThread.isAlive())) {
            this.monitorThread = null;
        }

        if (this.monitorThread == null) {
            this.monitorThread = new MonitorThread(this);
            this.monitorThread.start();
        }
    }

    public void watch(TimeoutEntry entry) {
        if (entry == null) {
            return;
        }

        entries.add(entry);

        ensureMonitorRunning();
    }
}
