/*
 * Builds a "getFirmwareInfo" JSON command with no parameters; its payload is fixed when the object
 * is constructed.
 */
package app.command;

public class FirmwareInfoCommand extends JsonCommand {

	public FirmwareInfoCommand() {
		super();
		send();
	}

	@Override
	public String getMessageName() {
		return "getFirmwareInfo";
	}

	@Override
	protected String getParams() {
		String params = "";

		return params;
	}

	
}
