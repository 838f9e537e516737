/*
 * Puts plain text on the system clipboard through the older android.text.ClipboardManager, reached
 * via the given context.
 */
package com.gardarel.vr.util;

import android.content.Context;
import android.text.ClipboardManager;

public class ClipboardUtils {
    public static void copyToClipboard(Context context, String content) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content);
    }
}
