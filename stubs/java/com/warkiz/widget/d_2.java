// Stand-in for the IndicatorSeekBar change listener, obfuscated name (not served here): only the members this app calls.
package com.warkiz.widget;

public interface d_2 {
    /** Progress changed. */
    void a(e_2 seekParams);

    /** Touch tracking started. */
    void a(IndicatorSeekBar seekBar);

    /** Touch tracking stopped. */
    void b(IndicatorSeekBar seekBar);
}
