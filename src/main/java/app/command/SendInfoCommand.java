/*
 * Builds a "sendInfoCmd" JSON command whose only parameter, wbValue, is always the fixed string
 * "start".
 */
package app.command;

public class SendInfoCommand extends JsonCommand {

	private String wbValue="start";
	
	public SendInfoCommand() {
		super();
		send();
	}

	@Override
	protected String getParams() {
		String params;
		
		params = String.format(", \"wbValue\":\"%s\"", wbValue);
		
		return params;
	}

	@Override
	public String getMessageName() {
		return "sendInfoCmd";
	}

}
