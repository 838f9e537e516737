// Stand-in for the HZ camera SDK's JSON response (obfuscated package f, not served here): only the members its code calls.
package com.bralelor.camera.library.f;

import com.bralelor.camera.library.protocol.JsonResponseModel;

import org.json.JSONObject;

/**
 * Every JSON message the camera sends is one of these, so the SDK's three names for it (this,
 * JsonResponseModel and JsonMessage) all fit; json is inherited.
 */
public final class JsonResponse extends JsonResponseModel {

    public JsonResponse(String messageName, String requestId, int errorCode, JSONObject json) {
        super(messageName, requestId, errorCode, json);
    }
}
