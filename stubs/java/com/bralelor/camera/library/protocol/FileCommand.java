// Stand-in for the HZ camera SDK's file upload command (not served here): only the members its code calls.
package com.bralelor.camera.library.protocol;

import com.bralelor.camera.library.core.CameraCommand;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Uploads a file: a JSON header line (messageName, requestId, fileName, fileSize) followed by
 * fileSize raw bytes read from the input stream.
 */
public abstract class FileCommand extends CameraCommand {
    private final String fileName;
    private final long fileSize;
    private InputStream inputStream;

    public FileCommand(String fileName, long fileSize) {
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    protected void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    @Override
    public byte[] getPayload() {
        try {
            JSONObject header = new JSONObject();
            header.put("messageName", getMessageName());
            header.put("requestId", getRequestId());
            header.put("fileName", fileName);
            header.put("fileSize", fileSize);
            return header.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            return null;
        }
    }
}
