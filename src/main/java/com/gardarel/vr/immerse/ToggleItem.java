package com.gardarel.vr.immerse;

/**
 * Holds a label with its selected and enabled flags.
 */
public class ToggleItem {
	
	public String label;
	public boolean selected;
	public boolean enabled;
	
	public ToggleItem(String label, boolean selected, boolean enabled) {
		this.label = label;
		this.selected = selected;
		this.enabled = enabled;
	}
}
