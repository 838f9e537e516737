package com.gardarel.vr.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarel.vr.config.ServerConfig;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program the way the device would: the Application named by the manifest, then the
 * launcher activity (or -Dlaunch.activity=CLASS with -Dlaunch.extras=KEY=VALUE,...), and prints each
 * screen's view tree. -Dlaunch.click=id,... taps views by id name, as a user would, and every activity
 * the app then starts is opened and printed too. -Dserver=URL points the app at a backend.
 */
public class Launch {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Screen.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = {DeviceInetAddressUtils.class, DeviceMediaPlayer.class})
    public static class Screen {

        @Test
        public void show() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            String server = System.getProperty("server", "");
            if (!server.isEmpty()) {
                ServerConfig.baseUrl = server;
                ServerConfig.webBaseUrl = server;
                ServerConfig.apiBaseUrl = server + "/";
            }
            System.out.println("application: " + app.getClass().getName());
            Host.bindServices(app);
            Intent intent = new Intent();
            String name = System.getProperty("launch.activity", "");
            if (name.isEmpty()) {
                Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
                ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
                name = info.activityInfo.name;
            }
            intent.setClassName(app, name);
            for (String extra : System.getProperty("launch.extras", "").split(",")) {
                if (extra.contains("=")) {
                    intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
                }
            }
            Activity activity = open(intent);
            for (String click : System.getProperty("launch.click", "").split(",")) {
                if (click.isEmpty()) continue;
                Dialog dialog = ShadowDialog.getLatestDialog();
                View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
                int id = app.getResources().getIdentifier(click, "id", app.getPackageName());
                View target = root.findViewById(id);
                System.out.println("click: " + click + (target == null ? " (not on screen)" : ""));
                if (target != null) {
                    target.performClick();
                    idle();
                }
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null) {
                    Activity opened = open(next);
                    activity = opened == null ? activity : opened;
                } else {
                    System.out.println("activity: " + activity.getClass().getName());
                    print(activity.getWindow().getDecorView(), "  ");
                }
            }
        }

        private Activity open(Intent intent) {
            if (intent.getComponent() == null) {
                System.out.println("intent for another app: " + intent);
                return null;
            }
            Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            idle();
            System.out.println("activity: " + activity.getClass().getName());
            print(activity.getWindow().getDecorView(), "  ");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog: " + dialog.getClass().getName());
                print(dialog.getWindow().getDecorView(), "  ");
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity opened = next == null ? null : open(next);
            return opened == null ? activity : opened;
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> activityClass(Intent intent) {
            try {
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
        }

        /** Runs the main looper for a while, so that replies from the network threads land. */
        private static void idle() {
            long end = System.currentTimeMillis() + Long.getLong("launch.wait", 2000);
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Host.deliverStartedServices(RuntimeEnvironment.getApplication());
                if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
                    return;
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        private static void print(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) return;
            StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
            if (view.getId() > 0) {
                try {
                    line.append(" id=").append(view.getResources().getResourceEntryName(view.getId()));
                } catch (RuntimeException ignored) {
                    line.append(" id=").append(view.getId());
                }
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                line.append(" text=\"").append(((TextView) view).getText()).append('"');
            }
            System.out.println(line);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
