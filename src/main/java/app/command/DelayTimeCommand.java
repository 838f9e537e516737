/*
 * Builds a "setDelayTimeHardware" JSON command that sends delayTime unchecked under the key
 * "time". Locale.ROOT keeps the digits ASCII.
 */
package app.command;

public class DelayTimeCommand extends JsonCommand {

	private int delayTime=0;
	
	public DelayTimeCommand(int delayTime) {
		super();
		this.delayTime = delayTime;
		send();
	}

	@Override
	protected String getParams() {
		String params;
		
		params = String.format(java.util.Locale.ROOT, ", \"time\":%d", delayTime);
		
		return params;
	}

	@Override
	public String getMessageName() {
		return "setDelayTimeHardware";
	}


}
