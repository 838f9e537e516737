/*
 * Builds a "getCalibrationTable" JSON command naming one file. Backslashes and quotes in the name
 * are escaped before it goes into the JSON string.
 */
package app.command;

public class CalibrationTableCommand extends JsonCommand {

	private String fileName;
	
	public CalibrationTableCommand(String fileName) {
		super();
		this.fileName = fileName;
		send();
	}

	@Override
	protected String getParams() {
		String params;
		
		params = String.format(", \"fileName\":\"%s\"", escapeJson(fileName));
		
		return params;
	}

	@Override
	public String getMessageName() {
		return "getCalibrationTable";
	}


}
