// Stand-in for the SwipeBackLayout utilities (not served here): only the members this app calls.
package me.imid.swipebacklayout.lib;

import android.app.Activity;

import java.lang.reflect.Method;

public final class Utils {
    private Utils() {
    }

    /**
     * Makes the activity's window translucent so the activity below shows while this one is
     * swiped away. Uses the framework's hidden call; where that is not reachable nothing changes.
     */
    public static void a(Activity activity) {
        try {
            for (Method m : Activity.class.getDeclaredMethods()) {
                if (m.getName().equals("convertToTranslucent")) {
                    m.setAccessible(true);
                    Object[] args = new Object[m.getParameterTypes().length];
                    m.invoke(activity, args);
                    return;
                }
            }
        } catch (Throwable ignored) {
            // not available on this platform
        }
    }
}
