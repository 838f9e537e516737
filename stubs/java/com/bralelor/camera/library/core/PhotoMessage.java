// Stand-in for the HZ camera SDK's downloaded-picture message (not served here): only the members its code calls.
package com.bralelor.camera.library.core;

import com.bralelor.camera.library.protocol.FileResponseModel;

import java.io.InputStream;

/** A file from the camera (type 6): the picture's name, its sub-folder and its bytes. */
public class PhotoMessage extends FileResponseModel {
    public final String directory;
    public final InputStream stream;

    public PhotoMessage(String messageName, String requestId, int errorCode, String fileName,
                        String directory, InputStream stream) {
        super(messageName, requestId, errorCode, fileName, directory, stream);
        this.directory = directory;
        this.stream = stream;
    }
}
