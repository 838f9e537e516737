// Stand-in for the HZ camera SDK's command base (not served here): only the members its code calls.
package com.bralelor.camera.library.core;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One request to the camera. Each command gets its own request id when created; the camera echoes
 * it in every reply and progress message that belongs to the command.
 */
public abstract class CameraCommand {
    private static final AtomicInteger NEXT_REQUEST_ID = new AtomicInteger(1);

    private final String requestId = String.valueOf(NEXT_REQUEST_ID.getAndIncrement());

    /** The bytes written as the command's line, without the line end. */
    protected byte[] payload;

    public abstract String getMessageName();

    public String getRequestId() {
        return requestId;
    }

    public byte[] getPayload() {
        return payload;
    }
}
