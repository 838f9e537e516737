/*
 * Builds a start_stream call with id 104 and a default Stream as its params.
 */
package com.gardarel.vr.protocol.model;

import com.gardarel.vr.protocol.business.CameraBaseRequest;

public class StreamRequest extends CameraBaseRequest {
    public Stream params = new Stream();

    public StreamRequest() {
        id = 104;
        method = "start_stream";
    }
}
