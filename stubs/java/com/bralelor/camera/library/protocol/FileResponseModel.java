// Stand-in for the HZ camera SDK's file response model (not served here): only the members its code calls.
package com.bralelor.camera.library.protocol;

import com.bralelor.camera.library.core.CameraMessage;
import com.bralelor.camera.library.f.BaseResponse;

import java.io.InputStream;

/** A file from the camera (type 6): fileName, name = its sub-folder, data = its bytes. */
public abstract class FileResponseModel extends BaseResponse {
    public final String fileName;
    public final String name;
    public final InputStream data;

    protected FileResponseModel(String messageName, String requestId, int errorCode, String fileName,
                                String name, InputStream data) {
        super(messageName, requestId, CameraMessage.TYPE_FILE, errorCode);
        this.fileName = fileName;
        this.name = name;
        this.data = data;
    }
}
