// Stand-in for the IndicatorSeekBar change listener (not served here): only the members this app calls.
package com.warkiz.widget;

/**
 * Progress and touch-tracking callbacks. The start/stop callbacks can be implemented under either
 * name: {@code a}/{@code b} or {@code onStartTrackingTouch}/{@code onStopTrackingTouch}.
 */
public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    default void a(IndicatorSeekBar seekBar) {
    }

    default void b(IndicatorSeekBar seekBar) {
    }

    default void onStartTrackingTouch(IndicatorSeekBar seekBar) {
        a(seekBar);
    }

    default void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        b(seekBar);
    }
}
