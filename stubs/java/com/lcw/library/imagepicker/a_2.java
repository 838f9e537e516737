// Stand-in for the ImagePicker library's obfuscated entry class (not served here): only the members this app calls.
package com.lcw.library.imagepicker;

/** The obfuscated entry point: a() gives the shared ImagePicker builder. */
public final class a_2 {
    private a_2() {}

    public static ImagePicker a() {
        return ImagePicker.getInstance();
    }
}
