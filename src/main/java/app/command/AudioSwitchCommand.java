/*
 * Builds an "audioSwitch" JSON command carrying one audioVolume value, which the constructor
 * clamps to 0..6.
 */
package app.command;

public class AudioSwitchCommand extends JsonCommand {

	private int audioVolume;
	
	public AudioSwitchCommand(int audioVolume){
		super();
		// Out-of-range input is clamped, not rejected: -3 sends 0, 9 sends 6.
		if (audioVolume < 0) {
			audioVolume = 0;
		} else if (audioVolume > 6) {
			audioVolume = 6;
		} 
		this.audioVolume = audioVolume;
		send();
	}
	
	@Override
	protected String getParams() {
		String params;

		params = String.format(java.util.Locale.ROOT, ", \"audioVolume\":%d", audioVolume);

		return params;
	}

	@Override
	public String getMessageName() {
		return "audioSwitch";
	}

}
