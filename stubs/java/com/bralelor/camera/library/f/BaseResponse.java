// Stand-in for the HZ camera SDK's response (obfuscated package f, not served here): only the members its code calls.
package com.bralelor.camera.library.f;

import com.bralelor.camera.library.protocol.ResponseModel;

/** getMessageType() and getCommandName() come from the protocol classes this extends. */
public abstract class BaseResponse extends ResponseModel {

    protected BaseResponse(String messageName, String requestId, int type, int errorCode) {
        super(messageName, requestId, type, errorCode);
    }
}
