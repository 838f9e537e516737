/*
 * Builds a "getDeviceStatus" JSON command with no parameters. CommandUtils.toCameraEvent has no
 * entry for this name.
 */
package app.command;

public class DeviceStatusCommand extends JsonCommand {

	public DeviceStatusCommand() {
		super();
		send();
	}

	@Override
	public String getMessageName() {
		return "getDeviceStatus";
	}

	@Override
	protected String getParams() {
		String params = "";
		
		return params;
	}
}
