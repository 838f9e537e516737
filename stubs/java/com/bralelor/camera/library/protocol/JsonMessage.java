// Stand-in for the HZ camera SDK's JSON message (not served here): only the members its code calls.
package com.bralelor.camera.library.protocol;

import com.bralelor.camera.library.core.CameraMessage;
import com.bralelor.camera.library.f.BaseResponse;

import org.json.JSONObject;

/** A JSON message (type 5); json is the whole object the camera sent. */
public abstract class JsonMessage extends BaseResponse {
    public final JSONObject json;

    protected JsonMessage(String messageName, String requestId, int errorCode, JSONObject json) {
        super(messageName, requestId, CameraMessage.TYPE_JSON, errorCode);
        this.json = json;
    }
}
