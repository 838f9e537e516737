package app.command;

import com.bralelor.camera.library.protocol.DataCommand;

public abstract class JsonCommand extends DataCommand {
	protected abstract String getParams();

	void send() {
		// getParams must return either "" or a JSON fragment that starts with a comma. It is
		// inserted as-is.
		String cmdStr = String.format("{\"messageName\":\"%s\", \"requestId\":\"%s\"%s}", getMessageName(), getRequestId(), getParams());
		byte[] cmdData = CommandUtils.toUtf8Bytes(cmdStr);
		setPayload(cmdData);
	}
}
