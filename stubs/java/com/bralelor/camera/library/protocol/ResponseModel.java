// Stand-in for the HZ camera SDK's response model (not served here): only the members its code calls.
package com.bralelor.camera.library.protocol;

public abstract class ResponseModel extends BaseMessage {

    protected ResponseModel(String messageName, String requestId, int type, int errorCode) {
        super(messageName, requestId, type, errorCode);
    }

    /** The message name: the command answered, or the notification sent. */
    public String getCommandName() {
        return getEventName();
    }
}
