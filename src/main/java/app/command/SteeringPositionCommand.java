/*
 * Builds a "setSteeringPosition" JSON command with two integers, steeringPosition and actionTime,
 * both passed through unchecked.
 */
package app.command;

public class SteeringPositionCommand extends JsonCommand {

	private int steeringPosition;
	private int actionTime;
	
	public SteeringPositionCommand(int steeringPosition,int actionTime) {
		super();
		this.steeringPosition = steeringPosition;
		this.actionTime = actionTime;
		// send() runs last because getParams reads both fields; if it ran earlier, it would
		// serialize zeros.
		send();
	}

	@Override
	protected String getParams() {
		String params;

		params = String.format(java.util.Locale.ROOT, ", \"steeringPosition\":%d, \"actionTime\":%d", steeringPosition,actionTime);

		return params;
	}

	@Override
	public String getMessageName() {
		return "setSteeringPosition";
	}


}
