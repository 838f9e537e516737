package com.gardarel.vr.immerse;

/**
 * Holds a label with its selected, enabled and hovered flags.
 */
public class ToggleItem {
	
	public String label;
	public boolean selected;
	public boolean enabled;
	/** The gaze is on this item. */
	public boolean hovered;
	
	public ToggleItem(String label, boolean selected, boolean enabled) {
		this.label = label;
		this.selected = selected;
		this.enabled = enabled;
	}
}
