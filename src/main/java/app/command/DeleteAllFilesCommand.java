/*
 * Builds a "deleteAllFile" JSON command with no parameters, so the payload holds only messageName
 * and requestId.
 */
package app.command;

public class DeleteAllFilesCommand extends JsonCommand {

	public DeleteAllFilesCommand() {
		super();
		send();
	}

	@Override
	public String getMessageName() {
		return "deleteAllFile";
	}

	@Override
	protected String getParams() {
		String params="";

		return params;
	}
}
