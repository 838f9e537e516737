/*
 * Logs each lifecycle event of a WebSocket connection to the server URI given at construction, and
 * does nothing else with them. The base class calls onOpen, onMessage, onClose and onError. Each
 * callback writes one info line through LogUtils.
 */
package com.gardarel.vr.other;

import com.lib.tiny3rd.log.LogUtils;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

public class DebugSocketClient extends WebSocketClient {
    public DebugSocketClient(URI serverUri) {
        // Draft_6455 pins the handshake and framing to the standard RFC 6455 WebSocket protocol.
        super(serverUri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        LogUtils.logInfo("Morgan onOpen()");
    }

    @Override
    public void onMessage(String message) {
        LogUtils.logInfo("Morgan onMessage() " + message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // Only the reason is logged, so the close code and the remote flag are dropped.
        LogUtils.logInfo("Morgan onClose() " + reason);
    }

    @Override
    public void onError(Exception ex) {
        // String concatenation turns a null exception message into the text "null".
        LogUtils.logInfo("Morgan onError() " + ex.getMessage());
    }
}
