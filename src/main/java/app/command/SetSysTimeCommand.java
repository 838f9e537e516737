/*
 * Builds a "setSysTime" JSON command that places the caller's time string between quotes exactly
 * as given.
 */
package app.command;

public class SetSysTimeCommand extends JsonCommand {
	
	private String sysTime;
	
	public SetSysTimeCommand(String sysTime) {
		super();
		// The field must be set before send(), because getParams reads it.
		this.sysTime = sysTime;
		send();
	}

	@Override
	protected String getParams() {
		String params;

		params = String.format(", \"sysTime\":\"%s\"", sysTime);

		return params;
	}

	@Override
	public String getMessageName() {
		return "setSysTime";
	}


}
