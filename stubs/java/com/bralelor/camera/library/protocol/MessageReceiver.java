// Stand-in for the HZ camera SDK's message reader (not served here): turns the bytes the camera sends into messages.
package com.bralelor.camera.library.protocol;

import android.util.Log;

import app.command.CommandUtils;

import com.bralelor.camera.library.core.CameraMessage;
import com.bralelor.camera.library.core.PhotoMessage;
import com.bralelor.camera.library.f.JsonResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Wire format, camera to phone: one JSON object per line ('\n'). Keys read here: "messageName",
 * "requestId" (the id of the command answered; progress messages of a running command carry it
 * too), "errorCode" (absent or 0 = success). A line with "fileSize" is a file (type 6): exactly
 * fileSize raw bytes follow the line end, and "fileName" and "directory" name it. The 13-byte
 * keep-alive packet may come between lines and is skipped, as are empty lines.
 */
public class MessageReceiver {

    /** A message delivered to an event handler. */
    public interface Message {
    }

    private static final String TAG = "HZMessageReceiver";
    private static final byte[] KEEP_ALIVE = {2, 2, 2, 2, 7, 3, 1, 15, 15, 15, 15, 7, 7};
    private static final byte[] EMPTY = new byte[0];

    private final Consumer<CameraMessage> sink;

    private byte[] pending = EMPTY;
    private JSONObject fileHeader;
    private long fileRemaining;
    private ByteArrayOutputStream fileData;

    public MessageReceiver(Consumer<CameraMessage> sink) {
        this.sink = sink;
    }

    /** Drops any half-read message, e.g. after the link was reopened. */
    public synchronized void reset() {
        pending = EMPTY;
        fileHeader = null;
        fileRemaining = 0;
        fileData = null;
    }

    /** Takes the next chunk from the socket; complete messages go to the sink on this thread. */
    public void feed(byte[] data) {
        ArrayList<CameraMessage> ready = new ArrayList<>();
        synchronized (this) {
            parse(data, ready);
        }
        for (CameraMessage message : ready) {
            sink.accept(message);
        }
    }

    private void parse(byte[] data, ArrayList<CameraMessage> ready) {
        byte[] buffer = pending.length == 0 ? data : CommandUtils.concatBytes(pending, data);
        if (buffer == null) {
            return;
        }
        int pos = 0;
        while (pos < buffer.length) {
            if (fileHeader != null) {
                int count = (int) Math.min(fileRemaining, buffer.length - pos);
                fileData.write(buffer, pos, count);
                pos += count;
                fileRemaining -= count;
                if (fileRemaining == 0) {
                    ready.add(finishFile());
                }
                continue;
            }

            if (buffer[pos] == KEEP_ALIVE[0]) {
                if (buffer.length - pos < KEEP_ALIVE.length) {
                    break;
                }
                // A byte that starts no keep-alive packet is dropped to find the next line.
                pos += startsWith(buffer, pos, KEEP_ALIVE) ? KEEP_ALIVE.length : 1;
                continue;
            }

            int end = indexOf(buffer, pos, (byte) '\n');
            if (end < 0) {
                break;
            }
            String line = new String(buffer, pos, end - pos, StandardCharsets.UTF_8).trim();
            pos = end + 1;
            if (line.isEmpty()) {
                continue;
            }

            JSONObject json;
            try {
                json = new JSONObject(line);
            } catch (JSONException e) {
                Log.w(TAG, "Skipped a line that is not a JSON object: " + line);
                continue;
            }

            if (json.has("fileSize")) {
                fileHeader = json;
                fileRemaining = Math.max(0L, json.optLong("fileSize", 0L));
                fileData = new ByteArrayOutputStream((int) Math.min(fileRemaining, 16L * 1024 * 1024));
                if (fileRemaining == 0) {
                    ready.add(finishFile());
                }
            } else {
                ready.add(new JsonResponse(json.optString("messageName"), requestIdOf(json),
                        json.optInt("errorCode", 0), json));
            }
        }
        pending = pos >= buffer.length ? EMPTY : CommandUtils.copyBytesRange(buffer, pos, buffer.length - pos);
    }

    private CameraMessage finishFile() {
        JSONObject header = fileHeader;
        byte[] bytes = fileData.toByteArray();
        fileHeader = null;
        fileData = null;
        fileRemaining = 0;
        return new PhotoMessage(header.optString("messageName"), requestIdOf(header), header.optInt("errorCode", 0),
                header.optString("fileName"), header.optString("directory"), new ByteArrayInputStream(bytes));
    }

    private static String requestIdOf(JSONObject json) {
        return json.has("requestId") ? json.optString("requestId") : null;
    }

    private static boolean startsWith(byte[] buffer, int pos, byte[] prefix) {
        for (int i = 0; i < prefix.length; i++) {
            if (buffer[pos + i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    private static int indexOf(byte[] buffer, int from, byte value) {
        for (int i = from; i < buffer.length; i++) {
            if (buffer[i] == value) {
                return i;
            }
        }
        return -1;
    }
}
