package com.gardarel.vr;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.model.Anchor;
import com.lib.core.DeviceUtil;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** What the browse tests share: logging in, opening a screen as its caller does, finding what is shown. */
abstract class BrowseBase extends AppTest {

    /**
     * Runs the main looper until the condition holds, letting its clock move on with real time,
     * so delayed posts (a list that loads a second after it shows) run as they would on a device.
     */
    protected static void waitFor(java.util.function.BooleanSupplier condition) {
        waitFor(condition, java.time.Duration.ofMillis(25));
    }

    /** The account is logged in on the server for this device and stored in the app, as after a phone login. */
    void logIn(String anchorId) {
        server.store().logIn(DeviceUtil.getDeviceId(app), anchorId);
        Anchor anchor = new Anchor();
        anchor.setId(anchorId);
        anchor.setNickname(server.store().anchors.get(anchorId).nickname);
        AppPrefs.setAnchor(anchor);
    }

    /** Starts a screen with the navigator's KEY_PARAM1… extras, as ActivityNavigator.startActivityWith…Params builds them. */
    <T extends Activity> T open(Class<T> screen, String... params) {
        Intent intent = new Intent(app, screen);
        for (int i = 0; i < params.length; i++) {
            intent.putExtra("KEY_PARAM" + (i + 1), params[i]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The first view under root that shows exactly this text, waiting for it to appear. */
    static View shown(View root, String text) {
        List<View> found = new ArrayList<>();
        try {
            waitFor(() -> {
                found.clear();
                collect(root, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()), found);
                return !found.isEmpty();
            });
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown in\n" + tree(root, ""));
        }
        return found.get(0);
    }

    static View shown(Activity activity, String text) {
        return shown(activity.getWindow().getDecorView(), text);
    }

    /** Whether some visible view under root shows this text now. */
    static boolean showing(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()), found);
        return !found.isEmpty();
    }

    /** The list row (a child of a RecyclerView or of a …container layout) that holds this text. */
    static View row(View root, String text) {
        View v = shown(root, text);
        while (v.getParent() instanceof View) {
            View p = (View) v.getParent();
            if (p instanceof androidx.recyclerview.widget.RecyclerView
                    || (p.getId() > 0x7f000000 && p.getResources().getResourceEntryName(p.getId()).endsWith("container"))) {
                return v;
            }
            v = p;
        }
        return v;
    }

    /** A view with this id inside the row that holds the text. */
    static View inRow(View root, String text, int id) {
        View v = row(root, text).findViewById(id);
        assertNotNull(v);
        return v;
    }

    /** The view tree with ids and texts, for failure messages. */
    static String tree(View v, String indent) {
        StringBuilder sb = new StringBuilder(indent + v.getClass().getSimpleName()
                + (v.getId() > 0x7f000000 ? " " + v.getResources().getResourceEntryName(v.getId()) : "")
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v.isShown() ? "" : " [hidden]") + "\n");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(tree(((ViewGroup) v).getChildAt(i), indent + "  "));
            }
        }
        return sb.toString();
    }

    static void collect(View v, java.util.function.Predicate<View> p, List<View> into) {
        if (p.test(v)) {
            into.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), p, into);
            }
        }
    }

    /** The fragment of this class among the activity's fragments and their children. */
    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> cls) {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            if (f.isAdded()) {
                all.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        return null;
    }

    /**
     * Taps a view a moment after the previous tap: the app drops a second tap within a second
     * (ClickUtils, and xUtils' event binding within 300 ms), as it would a double tap.
     */
    static void tap(View v) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        v.performClick();
    }

    /** The text of the last toast: the app's toasts reuse one Toast with their own text view. */
    static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        View v = t == null ? null : t.getView();
        View text = v == null ? null : v.findViewById(com.lib.ui.R.id.text);
        return text instanceof TextView ? ((TextView) text).getText().toString() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The intents of the activities started since the last look, oldest first. */
    java.util.List<Intent> started() {
        java.util.List<Intent> all = new ArrayList<>();
        for (Intent i = next(); i != null; i = next()) {
            all.add(i);
        }
        return all;
    }

    /** The next started activity's intent (class and extras), or null. */
    Intent next() {
        return org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
    }
}
