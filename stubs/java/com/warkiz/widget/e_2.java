// Stand-in for the IndicatorSeekBar seek parameters, obfuscated name (not served here): only the members this app calls.
package com.warkiz.widget;

/** State of a seek bar at a progress change. */
public class e_2 {
    public final IndicatorSeekBar seekBar;
    public int progress;
    public float progressFloat;
    public boolean fromUser;

    public e_2(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
