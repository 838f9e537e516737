// Stand-in for the HZ camera SDK's pending-command queue (not served here): only the members its code calls.
package com.bralelor.camera.library.core;

import android.text.TextUtils;

import app.net.connection.SafeList;
import app.net.connection.TimeoutMonitor;

import java.util.ArrayList;

/**
 * Commands sent and not yet answered, in sending order. Each one is watched by the shared
 * TimeoutMonitor and told onTimeout when no reply completes it in time.
 */
public class MessageQueue {

    /** A message delivered to a command's listener. */
    public interface Message {
    }

    final class Entry implements TimeoutMonitor.TimeoutEntry {
        final String requestId;
        final String messageName;
        final CommandListener listener;
        private final long startTime = System.currentTimeMillis();

        Entry(CameraCommand command, CommandListener listener) {
            this.requestId = command.getRequestId();
            this.messageName = command.getMessageName();
            this.listener = listener;
        }

        @Override
        public long getStartTime() {
            return startTime;
        }

        @Override
        public int update() {
            return 0;
        }

        @Override
        public void onTimeout() {
            entries.remove(this);
            if (listener != null) {
                try {
                    listener.onTimeout(messageName);
                } catch (RuntimeException e) {
                    CameraCallback.report(e);
                }
            }
        }
    }

    private final SafeList<Entry> entries = new SafeList<>();

    Entry add(CameraCommand command, CommandListener listener) {
        Entry entry = new Entry(command, listener);
        entries.add(entry);
        TimeoutMonitor.getInstance().watch(entry);
        return entry;
    }

    /**
     * The command a message answers: the one with its request id, or, for a message without a
     * known id, the oldest one with its name. Null when none is pending.
     */
    Entry find(String requestId, String messageName) {
        ArrayList<Entry> pending = entries.snapshot();
        if (!TextUtils.isEmpty(requestId)) {
            for (Entry entry : pending) {
                if (requestId.equals(entry.requestId)) {
                    return entry;
                }
            }
        }
        for (Entry entry : pending) {
            if (entry.messageName.equals(messageName)) {
                return entry;
            }
        }
        return null;
    }

    /** Removes the entry; false when it had already been completed or timed out. */
    boolean complete(Entry entry) {
        TimeoutMonitor.getInstance().unwatch(entry);
        return entries.remove(entry);
    }

    /** Removes and returns every pending entry. */
    ArrayList<Entry> drain() {
        ArrayList<Entry> pending = entries.snapshot();
        for (Entry entry : pending) {
            complete(entry);
        }
        return pending;
    }
}
