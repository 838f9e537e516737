// Stand-in for the SwipeBackLayout activity helper (not served here): only the members this app calls.
package me.imid.swipebacklayout.lib.app;

import android.app.Activity;
import android.view.View;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/** Wires a {@link SwipeBackLayout} into an activity: call b() in onCreate and c() in onPostCreate. */
public class SwipeBackActivityHelper {
    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    /** onCreate: builds the swipe layout. */
    public void b() {
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    /** onPostCreate: moves the activity's content into the swipe layout. */
    public void c() {
        if (swipeBackLayout == null) {
            b();
        }
        swipeBackLayout.attachToActivity(activity);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        if (swipeBackLayout == null) {
            b();
        }
        return swipeBackLayout;
    }

    public View findViewById(int id) {
        return swipeBackLayout != null ? swipeBackLayout.findViewById(id) : null;
    }
}
