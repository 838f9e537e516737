// Stand-in for the HZ camera SDK's received message base (not served here): only the members its code calls.
package com.bralelor.camera.library.core;

import com.bralelor.camera.library.f.Message;
import com.bralelor.camera.library.protocol.CommandChannel;
import com.bralelor.camera.library.protocol.MessageReceiver;

/**
 * One message from the camera. The SDK's listener layers name it by different interfaces; every
 * message implements all of them. Type 5 is a JSON message, type 6 a file.
 */
public abstract class CameraMessage implements MessageQueue.Message, Message.Response,
        MessageReceiver.Message, CommandChannel.Message {
    public static final int TYPE_JSON = 5;
    public static final int TYPE_FILE = 6;

    private final String messageName;
    private final String requestId;
    private final int type;
    private final int errorCode;

    protected CameraMessage(String messageName, String requestId, int type, int errorCode) {
        this.messageName = messageName == null ? "" : messageName;
        this.requestId = requestId;
        this.type = type;
        this.errorCode = errorCode;
    }

    public String getEventName() {
        return messageName;
    }

    public int getType() {
        return type;
    }

    /** Null when the camera sent the message on its own, not for a command. */
    public String getRequestId() {
        return requestId;
    }

    /** 0 on success; anything else fails the command it answers. */
    public int getErrorCode() {
        return errorCode;
    }
}
