// Stand-in for an unidentified obfuscated library class (not served here) that activities register with in onCreate and leave in onDestroy: only the members this app calls.
package f.j.a.a.a;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class a_2 {

    /** The registered, not yet destroyed activities, oldest first. */
    public static class c {
        private static final ArrayList<WeakReference<Activity>> ACTIVITIES = new ArrayList<>();

        /** Registers the activity. */
        public static synchronized void a(Activity activity) {
            if (activity != null) {
                b(activity);
                ACTIVITIES.add(new WeakReference<>(activity));
            }
        }

        /** Unregisters the activity. */
        public static synchronized void b(Activity activity) {
            Iterator<WeakReference<Activity>> it = ACTIVITIES.iterator();
            while (it.hasNext()) {
                Activity registered = it.next().get();
                if (registered == null || registered == activity) {
                    it.remove();
                }
            }
        }
    }
}
