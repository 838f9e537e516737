/*
 * Reports whether a named font's .ttf file exists at the path StoragePaths builds, which also
 * starts that class's permission request.
 */
package com.gardarel.vr.util;

import java.io.File;

public class ResourceChecker {

    public static boolean fontExists(String fontName) {
        String fontPath = StoragePaths.getFontPath(fontName);
        File fontFile = new File(fontPath);
        return fontFile.exists();
    }
}
