// Stand-in for the 360 player library's MDDirection (not served here): only the members this app calls.
package com.asha.vrlib.common;

/** Direction in which a multi-fisheye projection lays out its lenses. */
public enum MDDirection {
    HORIZONTAL, VERTICAL
}
