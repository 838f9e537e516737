package com.gardarel.vr;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardarel.vr.activity.EditVrManYouActivity;
import com.gardarel.vr.jsbridge.WebJsBridge;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.business.CreateProjectResponse;
import com.gardarel.vr.protocol.business.GetProjectInfoResponse;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.model.Scene;
import com.lib.core.DeviceUtil;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.Store;

/** What the edit tests share: a logged-in owner (1001), works made through the server's API, screens the app opens, the editor page. */
abstract class EditBase extends AppTest {
    static final String ME = "1001";

    /** Events the screens post, in order. */
    public static final class Events {
        final List<EventMessage> got = new ArrayList<>();

        @Subscribe
        public void on(EventMessage m) {
            got.add(m);
        }

        EventMessage last(int type) {
            for (int i = got.size() - 1; i >= 0; i--) {
                if (got.get(i).getType() == type) {
                    return got.get(i);
                }
            }
            return null;
        }
    }

    /** Screens of one test stay subscribed to the bus; a new bus keeps them from the next test. */
    @After
    public void newEventBus() throws Exception {
        java.lang.reflect.Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    Events events() {
        Events e = new Events();
        EventBus.getDefault().register(e);
        return e;
    }

    void logIn() {
        server.store().logIn(DeviceUtil.getDeviceId(app), ME);
        Anchor a = new Anchor();
        a.setId(ME);
        AppPrefs.setAnchor(a);
    }

    /** The ids of the owner's library items of a kind (Store.MAT_*), oldest first. */
    List<String> media(int kind) {
        return server.store().materials.values().stream().filter(m -> m.anchorId.equals(ME) && m.kind == kind)
                .map(m -> m.id).collect(Collectors.toList());
    }

    /** A form post to the server as the logged-in device, read as the app's bean. */
    <T> T api(String route, Class<T> type, String... keyValues) {
        try {
            StringBuilder form = new StringBuilder("device_id=" + URLEncoder.encode(DeviceUtil.getDeviceId(app), "UTF-8"));
            for (int i = 0; i < keyValues.length; i += 2) {
                form.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/Gardarel/" + route).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
            return new JsonParser().fromJson(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8), type);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A tour (or VR video) of the owner made from library items, as the create screen makes it. */
    String work(String name, boolean video, String... mediaIds) {
        CreateProjectResponse r = api("VRIndex/createProject", CreateProjectResponse.class, "name", name, "media_id", String.join("|", mediaIds),
                "material_type", video ? "1" : "0", "latitude", "30.259", "longitude", "120.152", "tags", "风景", "brief", "湖边的早晨");
        assertNotNull(r.getInfo(), r.getId());
        return r.getId();
    }

    /** The owner's project as the server now has it. */
    Project project(String id) {
        return api("VRIndex/getProjectInfo", GetProjectInfoResponse.class, "id", id).getData();
    }

    List<Scene> scenes(String id) {
        List<Scene> all = new ArrayList<>();
        project(id).getScene_data().forEach(g -> all.addAll(g.getScenes()));
        return all;
    }

    /** Logs in and makes a tour of the owner's two library panoramas. */
    String twoScenes() {
        logIn();
        List<String> panos = media(Store.MAT_PANO);
        return work("湖畔", false, panos.get(0), panos.get(1));
    }

    /** Opens the tour editor on a work as the created page does, once the page reports it is ready. */
    EditVrManYouActivity editor(String id) {
        EditVrManYouActivity a = start(EditVrManYouActivity.class, id);
        waitFor(() -> !texts(a.findViewById(R.id.ll_tab_group)).isEmpty() && ((ViewGroup) a.findViewById(R.id.scenesListLayout)).getChildCount() > 0);
        Object editor = a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.gardarel.vr.fragment.ProjectEditFragment).findFirst().orElseThrow();
        waitFor(() -> field(editor, "serverMusicList") != null && field(editor, "serverEffectList") != null);
        page(a).API_Gardarel_CallBack("8", "");
        idle();
        return a;
    }

    /** A field of a screen that shows nothing of it yet (the editor's lists before a panel opens). */
    static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    <A extends Activity> A start(Class<A> type, String... params) {
        Intent i = new Intent(app, type);
        for (int k = 0; k < params.length; k++) {
            i.putExtra("KEY_PARAM" + (k + 1), params[k]);
        }
        return start(type, i);
    }

    <A extends Activity> A start(Class<A> type, Intent intent) {
        A a = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return a;
    }

    /** The last screen of that type the app asked for, with the intent it built (earlier requests are dropped). */
    Intent started(Class<?> type) {
        Intent found = null;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(type.getName())) {
                found = i;
            }
        }
        if (found == null) {
            fail("not started: " + type.getSimpleName());
        }
        return found;
    }

    /** Opens the screen the app asked for last, as the system would. */
    <A extends Activity> A follow(Class<A> type) {
        return start(type, started(type));
    }

    /** The text of the toast shown last (the app reuses one toast and changes its text). */
    static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        TextView shown = t.getView() == null ? null : t.getView().findViewById(com.lib.ui.R.id.text);
        return shown == null ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast() : shown.getText().toString();
    }

    /** The text of the view with that id in each row of a list. */
    static List<String> rows(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** Taps the shown view with that text (or the row around it that takes the tap). */
    static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            fail("nothing shows \"" + text + "\"");
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    static View find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The texts a view group shows, in order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView && root.isShown() && !(root instanceof EditText) && ((TextView) root).getText().length() > 0) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(View field, String text) {
        ((EditText) field).setText(text);
        idle();
    }

    /** The dialog on top; its views by id. */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d;
    }

    /** The editor page's JavaScript bridge, as the page calls it. */
    static WebJsBridge page(Activity a) {
        return (WebJsBridge) shadowOf((WebView) a.findViewById(R.id.webView3)).getJavascriptInterface("JsBridge");
    }

    /** The last URL or script the editor handed to its page. */
    static String lastScript(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView3)).getLastLoadedUrl();
    }
}
