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

	/** Escapes backslashes and quotes so that a value can stand inside a JSON string; null stays null. */
	protected static String escapeJson(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
