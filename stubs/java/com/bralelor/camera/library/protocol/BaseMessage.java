// Stand-in for the HZ camera SDK's received message (not served here): only the members its code calls.
package com.bralelor.camera.library.protocol;

import com.bralelor.camera.library.core.CameraMessage;

public abstract class BaseMessage extends CameraMessage {

    protected BaseMessage(String messageName, String requestId, int type, int errorCode) {
        super(messageName, requestId, type, errorCode);
    }

    /** 5 for a JSON message, 6 for a file. */
    public int getMessageType() {
        return getType();
    }

    public String getMessageName() {
        return getEventName();
    }
}
