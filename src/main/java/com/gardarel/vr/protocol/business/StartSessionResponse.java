/*
 * Response wrapper exposing a public StartSessionResult results field directly.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.StartSessionResult;

public class StartSessionResponse extends CameraBaseResponse {
    public StartSessionResult results;
}
