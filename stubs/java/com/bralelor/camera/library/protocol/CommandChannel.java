// Stand-in for the HZ camera SDK's command writer (not served here): frames commands onto the camera socket.
package com.bralelor.camera.library.protocol;

import app.command.CommandUtils;
import app.net.connection.SocketConnector;

import com.bralelor.camera.library.core.CameraCommand;
import com.bralelor.camera.library.core.CommandListener;

/**
 * Wire format, phone to camera: each command is its payload (the UTF-8 JSON the command classes
 * build) and one '\n'. A FileCommand's line is its JSON header, and fileSize raw bytes follow it.
 * Between messages SocketConnector writes its 13-byte keep-alive packet
 * {2,2,2,2,7,3,1,15,15,15,15,7,7} after a second without sending.
 */
public class CommandChannel {

    /** A message delivered to a command's result callback. */
    public interface Message {
    }

    private static final byte[] LINE_END = {'\n'};

    private final SocketConnector connector;

    public CommandChannel(SocketConnector connector) {
        this.connector = connector;
    }

    /** Blocks while writing; the caller runs it on the sender thread. */
    public void write(CameraCommand command, final CommandListener listener) {
        byte[] payload = command.getPayload();
        if (payload == null) {
            return;
        }
        // One write for the line and its end, so a keep-alive packet cannot split them.
        connector.send(CommandUtils.concatBytes(payload, LINE_END));

        if (command instanceof FileCommand) {
            FileCommand file = (FileCommand) command;
            connector.sendStream(file.getInputStream(), file.getFileSize(), new SocketConnector.SendProgressListener() {
                @Override
                public void progress(int progress) {
                    if (listener != null) {
                        listener.onSendProgress(Math.max(0, Math.min(progress, 100)));
                    }
                }
            });
        }
    }
}
