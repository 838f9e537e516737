/*
 * Wraps one TCP socket in a small connection state machine. Connecting opens the socket and starts
 * a reader thread that passes received bytes to a ConnectionListener. When retry is requested, it
 * also starts a keep-alive thread that writes a fixed packet and checks how long the peer has been
 * silent. The connected flag, the current socket and both helper threads are guarded by the
 * instance lock, while sends serialize on writeLock and every stream write also takes the class
 * lock. Every disconnect of a live connection tears down streams and threads and installs a fresh
 * unconnected Socket, so the same object can connect again.
 */
package app.net.connection;

import app.command.CommandUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Arrays;

/**
 * Socket 链接的封装
 */
public class SocketConnector {

    /**
     * Replaced by a new unconnected Socket after each failed connect and each disconnect, since a
     * java.net.Socket that failed to connect or was closed cannot be connected again.
     */
    private Socket socket;
    private ConnectionListener connectionListener;
    private InputStream inputStream;
    private OutputStream outputStream;
    /**
     * Reader thread of the current connection; inputFailed compares the calling thread against it
     * to ignore an observer that was already cancelled.
     */
    private InputObserver inputObserver;
    private KeepAliveThread keepAliveThread;
    /**
     * Both times are epoch milliseconds, with 0 meaning unset; resetTimes zeroes them after a
     * failed connect or a disconnect.
     */
    private long lastSendTime;
    private long lastReceiveTime;

    /**
     * Orders send and sendStream against each other, so the chunks of one streamed send are not
     * interleaved with another send call.
     */
    private final Object writeLock = new Object();

    /**
     * Asks the current Socket, so after a disconnect this is false because the socket object was
     * replaced.
     */
    public synchronized boolean isConnected() {
        return socket.isConnected();
    }

    public SocketConnector(ConnectionListener connectionListener) {
        socket = createSocket();
        resetTimes();

        this.connectionListener = connectionListener;
    }

    /**
     * needRetry turns on the keep-alive thread and the single silent reconnect it can trigger;
     * without it a silent peer is never detected.
     */
    public void connect(SocketAddress socketAddress, int timeout, boolean needRetry) {
        connectInternal(socketAddress, timeout, needRetry, false);
    }

    /**
     * Does nothing when not connected; in that case no listener callback fires.
     */
    public void close() {
        disconnect(CloseReason.kNormal);
    }

    public void send(byte[] data) {
        synchronized (writeLock) {
            // The stream is fetched lazily, unless startKeepAlive already stored it. On an
            // unconnected socket getOutputStream throws, and disconnect then returns at once
            // because the connected flag is still false.
            if (outputStream == null) {
                try {
                    outputStream = socket.getOutputStream();
                } catch (IOException e) {
                    disconnect(CloseReason.kExceptionOccurs);
                    return;
                }
            }

            if (outputStream != null) {
                try {
                    writeBytes(outputStream, data);
                    // Lets the keep-alive thread skip its packet while ordinary traffic has gone
                    // out within the last interval.
                    lastSendTime = System.currentTimeMillis();
                } catch (IOException e) {
                    disconnect(CloseReason.kExceptionOccurs);
                }
            }
        }
    }

    /**
     * Receives the percentage of totalLength read so far.
     */
    public interface SendProgressListener {
        void progress(int progress);
    }

    /**
     * Copies the stream to the socket in chunks of at most 2048 bytes while holding writeLock, so
     * other sends wait for the whole stream. The input stream is read to its end but not closed
     * here.
     */
    public void sendStream(InputStream is, long totalLength, SendProgressListener sendProgressListener) {
        synchronized (writeLock) {
            if (outputStream == null) {
                try {
                    outputStream = socket.getOutputStream();
                } catch (IOException e) {
                    disconnect(CloseReason.kExceptionOccurs);
                    return;
                }
            }

            if (is == null) {
                return;
            }

            if (outputStream != null) {
                try {
                    int len;
                    byte[] buf = new byte[2048];
                    int totalReadLength = 0;
                    while ((len = is.read(buf, 0, buf.length)) != -1) {
                        totalReadLength += len;
                        // A short read, typically the last chunk, goes through
                        // CommandUtils.copyBytesRange(buf, 0, len) instead of the full buffer, so
                        // bytes past len are not sent.
                        if (len < buf.length) {
                            byte[] msg = CommandUtils.copyBytesRange(buf, 0, len);
                            writeBytes(outputStream, msg);
                        } else {
                            writeBytes(outputStream, buf);
                        }

                        Arrays.fill(buf, (byte) 0);
                        lastSendTime = System.currentTimeMillis();

                        if (sendProgressListener != null) {
                            // Float division, then truncation: 2048 of 8192 bytes gives 25. With
                            // totalLength 0 the quotient is infinite or NaN, and the int cast
                            // yields Integer.MAX_VALUE or 0.
                            sendProgressListener.progress((int) ((float) totalReadLength/ (float) totalLength *100));
                        }
                    }
                } catch (IOException e) {
                    disconnect(CloseReason.kExceptionOccurs);
                }
            }
        }
    }

    /**
     * Selects which ConnectionListener callback disconnectInternal fires.
     */
    private enum CloseReason {
        kNormal,
        kExceptionOccurs,
        kCloseByRemoteServer,
        kCloseByNoKeepAlivePacketReceived,
    }

    private String logTag = "HZConnector";

    /**
     * Set only after a successful connect and cleared in disconnectInternal; this flag, not the
     * socket state, decides whether connect and disconnect do any work.
     */
    private Boolean connected = false;

    /**
     * isRetry is true only for the reconnect issued from checkKeepAlive. It suppresses onConnected
     * and onConnectFailed, so the listener hears about that reconnect only when it fails with no
     * retries left.
     */
    private synchronized void connectInternal(SocketAddress address, int timeout, boolean needRetry, boolean isRetry) {
        if (connected) {
            return;
        }

        // A new attempt record starts its count at 0 and a retry increments it. With maxRetries 1
        // the first retry makes the count 1, so if that retry fails canRetry is false and
        // onConnectionLost fires.
        if (needRetry) {
            if (connectAttempt == null || !isRetry) {
                connectAttempt = new ConnectAttempt(address, timeout);
            }else {
                connectAttempt.increment();
            }
        }

        try {
            socket.connect(address, timeout);
        } catch (IOException e) {
            // 出错则重新创建一次Socket
            if (socket != null) {
                if (socket.isConnected()) {
                    try {
                        socket.close();
                    } catch (IOException e1) {

                    }
                }

                socket = null;
            }

            socket = createSocket();
            resetTimes();

            if (connectionListener != null) {
                if (!isRetry) {
                    connectionListener.onConnectFailed();
                } else {
                    if (needRetry && !connectAttempt.canRetry()) {
                        connectionListener.onConnectionLost();
                    }
                }
            }

            return;
        }

        // lastReceiveTime is set to now so the keep-alive silence check measures from connection
        // time. Because checkKeepAlive ignores a zero value, leaving it at 0 would disable that
        // check until the first data arrived.
        if (socket.isConnected()) {
            connected = true;
            lastReceiveTime = System.currentTimeMillis();

            startInputObserver();

            // Resetting the count after a successful connect lets a later silent period trigger
            // another reconnect.
            if (needRetry) {
                connectAttempt.reset();
                startKeepAlive();
            }

            if (connectionListener != null && !isRetry) {
                connectionListener.onConnected();
            }
        }
    }

    private static class ConnectAttempt {
        private int retryCount = 0;
        private int maxRetries = 1;

        ConnectAttempt(SocketAddress socketAddress, int timeout) {
            this.address = socketAddress;
            this.timeout = timeout;
        }

        SocketAddress address;
        int timeout;

        boolean canRetry() {
            return retryCount < maxRetries;
        }

        void reset() {
            retryCount = 0;
        }

        void increment() {
            retryCount += 1;
        }
    }

    /**
     * Created by connectInternal only when needRetry is set. The keep-alive thread also starts
     * only under needRetry, so this is non-null whenever checkKeepAlive reads its address and
     * timeout.
     */
    private ConnectAttempt connectAttempt;

    private void disconnect(CloseReason reason) {
        disconnectInternal(reason, false);
    }

    /**
     * With remainConnectAttempt true, used only by the keep-alive reconnect, everything is torn
     * down but no callback fires. Returning early when not connected makes repeated closes, and a
     * close after a failed connect, do nothing.
     */
    private synchronized void disconnectInternal(CloseReason reason, boolean remainConnectAttempt) {
        if (!connected) {
            return;
        }

        if (inputStream != null) {
            try {
                inputStream.close();
                inputStream = null;
            } catch (IOException e) {

            }
        }

        if (outputStream != null) {
            try {
                outputStream.close();
                outputStream = null;
            } catch (IOException e) {

            }
        }

        // Input and output are shut down before the close and IO errors are ignored. The finally
        // block always installs a fresh Socket and clears the flag, so the object can reconnect
        // whatever happened.
        try {
            if (socket != null && !socket.isClosed()) {
                if (!socket.isInputShutdown()) {
                    socket.shutdownInput();
                }

                if (!socket.isOutputShutdown()) {
                    socket.shutdownOutput();
                }

                if (!socket.isClosed()) {
                    socket.close();
                }
            }
        } catch (IOException e) {

        } finally {
            // 重新创建一次Socket
            socket = createSocket();
            connected = false;
        }

        // Cancelling closes the observer's stream so its blocking read ends. Because inputObserver
        // is null by then, the inputFailed that follows is ignored.
        if (inputObserver != null) {
            inputObserver.cancel();
            inputObserver = null;
        }

        resetTimes();

        // Cancel only sets a flag, so the thread leaves on its next loop check, after at most one
        // more sleep.
        if (keepAliveThread != null) {
            keepAliveThread.cancel();
            keepAliveThread = null;
        }

        if (connectionListener != null && !remainConnectAttempt) {
            switch (reason) {
                case kNormal:
                    connectionListener.onClosed();
                    break;
                case kExceptionOccurs:
                    connectionListener.onClosedByException();
                    break;
                case kCloseByRemoteServer:
                    connectionListener.onClosedByRemote();
                    break;
                case kCloseByNoKeepAlivePacketReceived:
                    connectionListener.onConnectionLost();
                    break;
            }
        }
    }

    private Socket createSocket() {
        return new Socket();
    }

    private void resetTimes() {
        lastReceiveTime = 0;
        lastSendTime = 0;
    }

    /**
     * Locks on the class, so writes from every connector and every keep-alive thread in the
     * process are serialized, and each buffer is flushed at once. A null stream is a no-op.
     */
    private static void writeBytes(OutputStream stream, byte[] data) throws IOException {
        if (stream == null) {
            return;
        }

        synchronized (SocketConnector.class) {
            stream.write(data);
            stream.flush();
        }
    }

    /**
     * Does nothing if an observer already exists; a stream error disconnects with
     * kExceptionOccurs.
     */
    private synchronized void startInputObserver() {
        if (inputObserver != null) {
            return;
        }

        try {
            inputStream = socket.getInputStream();
        } catch (IOException e) {
            disconnect(CloseReason.kExceptionOccurs);
            return;
        }

        inputObserver = new InputObserver(inputStream, inputListener);
        inputObserver.start();
    }

    private synchronized void startKeepAlive() {
        if (keepAliveThread != null) {
            return;
        }

        try {
            // Stores the stream in the shared outputStream field, so later send calls reuse it.
            outputStream = socket.getOutputStream();
        } catch (IOException e) {
            disconnect(CloseReason.kExceptionOccurs);
            return;
        }

        keepAliveThread = new KeepAliveThread(outputStream, keepAliveListener);
        keepAliveThread.start();
    }

    /**
     * Reads the socket on its own thread until end of stream or an error, then reports inputFailed
     * once. Stream and listener are held weakly, so a cleared reference skips the read or the
     * callback.
     */
    private static class InputObserver extends Thread {
        public interface InputListener {
            void onInputData(byte[] data);

            void inputFailed();
        }

        private boolean stopped = false;
        private WeakReference<InputListener> listenerRef;
        private WeakReference<InputStream> streamRef;
        private String logTag = "InStreamObserverThread";

        public InputObserver(InputStream stream, InputListener listener) {
            this.streamRef = new WeakReference<InputStream>(stream);
            this.listenerRef = new WeakReference<InputListener>(listener);

            this.setName("HZObserver");
        }

        /**
         * Closing the stream makes the read blocked in readStream end or throw, which ends run.
         */
        public void cancel() {
            stopped = true;

            if (streamRef != null) {
                InputStream stream = streamRef.get();
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {

                    }

                    streamRef = null;
                }
            }

            listenerRef = null;
        }

        @Override
        public void run() {
            super.run();

            if (stopped) {
                return;
            }

            // Reached after end of stream (peer closed) or after a read exception alike; both end
            // in inputFailed.
            if (streamRef != null) {
                try {
                    InputStream stream = streamRef.get();
                    if (stream != null) {
                        readStream(stream);
                    }
                } catch (IOException e) {

                }

                if (listenerRef != null) {
                    InputListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.inputFailed();
                    }
                }
            }
        }

        private int readStream(InputStream is) throws IOException {
            int len;
            byte[] buf = new byte[2048];
            int totalReadLength = 0;
            while ((len = is.read(buf, 0, buf.length)) != -1) {
                // Each chunk is copied into an array of exact length because buf is reused by the
                // next read.
                byte[] temp = new byte[len];
                System.arraycopy(buf, 0, temp, 0, len);

                if (listenerRef != null) {
                    InputListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onInputData(temp);
                    }
                }
                totalReadLength += len;
            }

            return totalReadLength;
        }
    }

    /**
     * Ticks every keepAliveInterval. When nothing was sent during the last interval it writes the
     * fixed packet and lets the listener check how long the receive side has been silent. An
     * IOException on write or an interrupt ends the thread.
     */
    private static class KeepAliveThread extends Thread {
        private static String threadName = "HZKeepAlive";
        /**
         * Fixed bytes written on each keep-alive tick.
         */
        private static byte[] keepAlivePacket = {2, 2, 2, 2, 7, 3, 1, 15, 15, 15, 15, 7, 7};

        public interface KeepAliveListener {
            void checkKeepAlive();

            long getLastSendTime();
        }

        static long keepAliveInterval = (long) 1000;
        /**
         * Receive-side silence of at least this long makes checkKeepAlive reconnect.
         */
        static long keepAliveTimeout = (long) (1000 * 5);

        private boolean stopped = false;
        private WeakReference<KeepAliveListener> listenerRef;
        private WeakReference<OutputStream> streamRef;

        KeepAliveThread(OutputStream stream, KeepAliveListener listener) {
            this.streamRef = new WeakReference<>(stream);
            this.listenerRef = new WeakReference<>(listener);

            this.setName(threadName);
        }

        void cancel() {
            stopped = true;
            streamRef = null;
            listenerRef = null;
        }

        @Override
        public void run() {
            super.run();

            do {
                try {
                    if (stopped || streamRef == null) {
                        return;
                    }

                    if (listenerRef != null) {
                        KeepAliveListener listener = listenerRef.get();
                        if (listener != null) {
                            // 达到发送Keep Alive包的间隔则发送
                            long sendTimeout = System.currentTimeMillis() - listener.getLastSendTime();
                            // Example: last send at 10,000 ms and now 10,600 ms gives 600, which
                            // is not above 1,000, so the thread sleeps without sending. A last
                            // send time of 0 always exceeds the interval, so the first tick after
                            // connect sends.
                            boolean reachedSendDeadline = sendTimeout > keepAliveInterval;
                            if (!reachedSendDeadline) {
                                sleep(keepAliveInterval);
                                continue;
                            }
                        }
                    }

                    if (streamRef != null) {
                        OutputStream stream = streamRef.get();
                        if (stream != null) {
                            // Goes through writeBytes, so the packet never splits a single write,
                            // though it can fall between two chunks of sendStream, which holds
                            // writeLock rather than the class lock.
                            writeBytes(stream, keepAlivePacket);

                            if (listenerRef != null) {
                                KeepAliveListener listener = listenerRef.get();
                                if (listener != null) {
                                    listener.checkKeepAlive();
                                }
                            }
                        }
                    }

                    sleep(keepAliveInterval);
                } catch (InterruptedException e) {
                    break;
                } catch (IOException e) {
                    break;
                }
            } while (true);
        }
    }

    private InputObserver.InputListener inputListener = new InputObserver.InputListener() {
        @Override
        public void onInputData(byte[] data) {
            // Any received bytes restart the silence timer that checkKeepAlive reads.
            lastReceiveTime = System.currentTimeMillis();
            if (connectionListener != null) {
                connectionListener.onDataReceived(data);
            }
        }

        @Override
        public void inputFailed() {
            synchronized (SocketConnector.this) {
                // A cancelled observer whose stream disconnectInternal closed also arrives here;
                // only the current observer may close the connection.
                if (Thread.currentThread() != inputObserver) {
                    return;
                }
                disconnectInternal(CloseReason.kCloseByRemoteServer, false);
            }
        }
    };

    private KeepAliveThread.KeepAliveListener keepAliveListener = new KeepAliveThread.KeepAliveListener() {
        @Override
        public void checkKeepAlive() {
            // Runs right after a keep-alive packet was written, so this records that send.
            lastSendTime = System.currentTimeMillis();
            long receiveTimeout = System.currentTimeMillis() - lastReceiveTime;
            // 超过收包超时则断开并重新连接
            if (lastReceiveTime > 0 && receiveTimeout >= KeepAliveThread.keepAliveTimeout) {
                // Example: connected at 0 ms with no data since; at a tick near 5,000 ms the gap
                // reaches keepAliveTimeout, and the link is torn down without a callback and
                // reconnected once as a retry. A lastReceiveTime of 0 never triggers this.
                disconnectInternal(CloseReason.kCloseByNoKeepAlivePacketReceived, true);
                // Runs on the keep-alive thread that disconnectInternal just cancelled. A
                // successful reconnect starts a new keep-alive thread; a failed one leaves none.
                connectInternal(connectAttempt.address, connectAttempt.timeout, true, true);
            }
        }

        @Override
        public long getLastSendTime() {
            return lastSendTime;
        }
    };

    /**
     * Callbacks arrive on the reader thread, the keep-alive thread or the thread calling connect,
     * close or send, depending on the event.
     */
    public interface ConnectionListener {
        void onDataReceived(byte[] data);

        void onConnectFailed();

        void onConnected();

        void onClosed();

        void onConnectionLost();

        void onClosedByRemote();

        void onClosedByException();
    }
}
