// Stand-in for the HZ camera SDK's JSON response model (not served here): only the members its code calls.
package com.bralelor.camera.library.protocol;

import org.json.JSONObject;

/** body is the same object as json. */
public abstract class JsonResponseModel extends JsonMessage {
    public final JSONObject body;

    protected JsonResponseModel(String messageName, String requestId, int errorCode, JSONObject json) {
        super(messageName, requestId, errorCode, json);
        this.body = json;
    }
}
