// Stand-in for the IndicatorSeekBar seek parameters (not served here): only the members this app calls.
package com.warkiz.widget;

/** State of a seek bar at a progress change (readable name of {@link e_2}). */
public class SeekParams extends e_2 {
    public SeekParams(IndicatorSeekBar seekBar) {
        super(seekBar);
    }
}
