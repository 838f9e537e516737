/*
 * Builds a "getFileNameList" JSON command carrying one integer version parameter, passed through
 * unchecked and formatted with Locale.ROOT.
 */
package app.command;

public class FileNameListCommand extends JsonCommand {

	private int version=0;
	
	public FileNameListCommand(int version) {
		super();
		this.version=version;
		send();
	}

	@Override
	protected String getParams() {
		String params;

		params = String.format(java.util.Locale.ROOT, ", \"version\":%d", version);
		
		return params;
	}

	@Override
	public String getMessageName() {
		return "getFileNameList";
	}


}
