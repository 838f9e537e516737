// Stand-in for the HZ camera SDK's data command (not served here): only the members its code calls.
package com.bralelor.camera.library.protocol;

import com.bralelor.camera.library.core.CameraCommand;

/** A command whose whole content is its payload; JsonCommand sets the JSON text here. */
public abstract class DataCommand extends CameraCommand {

    protected void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
