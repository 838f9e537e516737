/*
 * Builds a "wifiChoose" JSON command carrying one channel number, which the constructor clamps to
 * 0..11.
 */
package app.command;

public class WifiChooseCommand extends JsonCommand {

	private int wifiChannel;
	
	public WifiChooseCommand(int wifiChannel){
		super();
		// Clamping example: -1 sends 0, and 13 sends 11.
		if (wifiChannel < 0) {
			wifiChannel = 0;
		} else if (wifiChannel > 11) {
			wifiChannel = 11;
		}
		this.wifiChannel = wifiChannel;
		send();
	}
	
	@Override
	protected String getParams() {
		String params;

		params = String.format(java.util.Locale.ROOT, ", \"wifiChannel\":%d", wifiChannel);

		return params;
	}

	@Override
	public String getMessageName() {
		return "wifiChoose";
	}

}
