/*
 * Builds a "takePhotoType" JSON command that sends snapType as an unchecked integer. Its reply
 * maps to kSetTakingPhotoMode in CommandUtils.
 */
package app.command;

public class TakePhotoTypeCommand extends JsonCommand {

	private int snapType=0;

	public TakePhotoTypeCommand(int snapType) {
		super();
		this.snapType = snapType;
		send();
	}

	@Override
	protected String getParams() {
		String params;

		params = String.format(java.util.Locale.ROOT, ", \"snapType\":%d", snapType);

		return params;
	}

	@Override
	public String getMessageName() {
		return "takePhotoType";
	}

}
