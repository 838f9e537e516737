// Stand-in for the HZ camera SDK's command transport (not served here): one TCP link to the camera; commands go out, replies are routed to their listeners.
package com.bralelor.camera.library.core;

import android.util.Log;

import app.net.connection.CallbackRegistry;
import app.net.connection.SocketConnector;
import app.net.connection.TaskExecutor;

import com.bralelor.camera.library.f.Message;
import com.bralelor.camera.library.f.CameraCallback.StateListener;
import com.bralelor.camera.library.protocol.CommandChannel;
import com.bralelor.camera.library.protocol.MessageReceiver;

import java.net.SocketAddress;
import java.util.ArrayList;

/**
 * The camera link shared by every manager of the SDK. Commands are written in order on one sender
 * thread; each reply is matched to its command by request id (see MessageQueue) and handed to the
 * command's listener, and every received message also goes to the state listeners. The wire
 * format is described in CommandChannel and MessageReceiver.
 */
public class CameraCallback {
    /** The command was not sent because no camera is connected. */
    public static final int ERROR_NOT_CONNECTED = 2002;
    /** The link closed before the command was answered. */
    public static final int ERROR_DISCONNECTED = 2003;
    /** No answer within the TimeoutMonitor limit. */
    public static final int ERROR_TIMEOUT = 2004;

    /** Reasons given to StateListener.onDisconnected. */
    public static final int CLOSED_NORMAL = 0;
    public static final int CLOSED_BY_REMOTE = 1;
    public static final int CLOSED_BY_EXCEPTION = 2;
    public static final int CLOSED_CONNECTION_LOST = 3;

    private static final String TAG = "HZCameraLink";
    private static CameraCallback instance;

    private final SocketConnector connector;
    private final CommandChannel channel;
    private final MessageReceiver receiver;
    private final MessageQueue queue = new MessageQueue();
    private final TaskExecutor sender = new TaskExecutor("HZCommandSender");
    private final CallbackRegistry<StateListener> stateListeners = new CallbackRegistry<>();
    private volatile boolean connected = false;

    public static CameraCallback getInstance() {
        synchronized (CameraCallback.class) {
            if (instance == null) {
                instance = new CameraCallback();
            }
        }
        return instance;
    }

    private CameraCallback() {
        connector = new SocketConnector(new LinkListener());
        channel = new CommandChannel(connector);
        receiver = new MessageReceiver(this::dispatch);
    }

    /**
     * Opens the link and blocks for up to timeoutMs; call it off the main thread. Returns whether
     * the camera is connected afterwards.
     */
    public boolean connect(SocketAddress address, int timeoutMs) {
        if (connected) {
            return true;
        }
        receiver.reset();
        connector.connect(address, timeoutMs, true);
        return connected;
    }

    public void disconnect() {
        connector.close();
    }

    public boolean isConnected() {
        return connected;
    }

    public void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    public void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    /**
     * Queues the command for sending and returns at once. Without a connection the listener is
     * told onFailed(ERROR_NOT_CONNECTED) on the sender thread.
     */
    public void sendCommand(final CameraCommand command, final CommandListener listener) {
        if (command == null) {
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    failSend(command.getMessageName(), command.getRequestId(), listener, ERROR_NOT_CONNECTED);
                    return;
                }
                // Registered before writing, so a fast reply always finds its command.
                queue.add(command, listener);
                channel.write(command, listener);
            }
        });
    }

    private void failSend(String messageName, String requestId, CommandListener listener, int errorCode) {
        if (listener != null) {
            try {
                listener.onFailed(messageName, errorCode);
            } catch (RuntimeException e) {
                report(e);
            }
        }
        Message.Failure failure = new Message.Failure(messageName, requestId, errorCode);
        int count = stateListeners.size();
        for (int i = 0; i < count; i++) {
            StateListener stateListener = stateListeners.get(i);
            if (stateListener != null) {
                try {
                    stateListener.onSendRequestFailed(failure);
                } catch (RuntimeException e) {
                    report(e);
                }
            }
        }
    }

    /** Runs on the socket's reader thread for each message MessageReceiver has framed. */
    private void dispatch(CameraMessage message) {
        MessageQueue.Entry entry = queue.find(message.getRequestId(), message.getEventName());
        if (entry != null) {
            try {
                if (message.getErrorCode() != 0) {
                    if (queue.complete(entry) && entry.listener != null) {
                        entry.listener.onFailed(entry.messageName, message.getErrorCode());
                    }
                } else if (entry.listener == null || entry.listener.onMessage(message)) {
                    queue.complete(entry);
                }
            } catch (RuntimeException e) {
                report(e);
            }
        }

        int count = stateListeners.size();
        for (int i = 0; i < count; i++) {
            StateListener stateListener = stateListeners.get(i);
            if (stateListener != null) {
                try {
                    stateListener.onRespond(message);
                } catch (RuntimeException e) {
                    report(e);
                }
            }
        }
    }

    private void onLinkClosed(final int reason) {
        connected = false;
        receiver.reset();
        final ArrayList<MessageQueue.Entry> pending = queue.drain();
        // Reported from the sender thread, not from inside the connector's lock.
        sender.execute(new Runnable() {
            @Override
            public void run() {
                for (MessageQueue.Entry entry : pending) {
                    failSend(entry.messageName, entry.requestId, entry.listener, ERROR_DISCONNECTED);
                }
                int count = stateListeners.size();
                for (int i = 0; i < count; i++) {
                    StateListener stateListener = stateListeners.get(i);
                    if (stateListener != null) {
                        try {
                            stateListener.onDisconnected(reason);
                        } catch (RuntimeException e) {
                            report(e);
                        }
                    }
                }
            }
        });
    }

    static void report(RuntimeException e) {
        Log.w(TAG, "Listener failed", e);
    }

    private class LinkListener implements SocketConnector.ConnectionListener {
        @Override
        public void onDataReceived(byte[] data) {
            receiver.feed(data);
        }

        @Override
        public void onConnectFailed() {
            connected = false;
        }

        @Override
        public void onConnected() {
            connected = true;
        }

        @Override
        public void onClosed() {
            onLinkClosed(CLOSED_NORMAL);
        }

        @Override
        public void onConnectionLost() {
            onLinkClosed(CLOSED_CONNECTION_LOST);
        }

        @Override
        public void onClosedByRemote() {
            onLinkClosed(CLOSED_BY_REMOTE);
        }

        @Override
        public void onClosedByException() {
            onLinkClosed(CLOSED_BY_EXCEPTION);
        }
    }
}
