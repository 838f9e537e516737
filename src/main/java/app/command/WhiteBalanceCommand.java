/*
 * Builds a "setWhiteBalance" JSON command that sends wbValue as an unchecked integer, unlike the
 * string wbValue sent by SendInfoCommand.
 */
package app.command;

public class WhiteBalanceCommand extends JsonCommand {

	private int wbValue;
	
	public WhiteBalanceCommand(int wbValue) {
		super();
		this.wbValue = wbValue;
		send();
	}

	@Override
	protected String getParams() {
		String params;

		params = String.format(java.util.Locale.ROOT, ", \"wbValue\":%d", wbValue);

		return params;
	}

	@Override
	public String getMessageName() {
		return "setWhiteBalance";
	}


}
