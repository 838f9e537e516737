package com.gardarel.vr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.model.Anchor;
import com.lib.core.DeviceUtil;
import com.lib.ui.activity.ActivityNavigator;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What the account tests share: a logged-in user, screens opened as their callers open them, the text of the last toast. */
public abstract class AccountBase extends AppTest {

    /** Logs the app in as a seeded person, as a phone login on this device leaves it. */
    protected Anchor logIn(String id) {
        server.store().logIn(DeviceUtil.getDeviceId(app), id);
        stubserver.Store.Anchor a = server.store().anchors.get(id);
        Anchor anchor = new Anchor();
        anchor.setId(id);
        anchor.setNickname(a.nickname);
        anchor.setMobile(a.mobile);
        anchor.setWxbind(a.wxOpenId == null ? 0 : 1);
        anchor.setIs_vip(0);
        AppPrefs.setAnchor(anchor);
        return anchor;
    }

    /** Starts a screen with ActivityNavigator's params, as navigator.startActivityWithParam does. */
    protected <T extends Activity> T open(Class<T> cls, String... params) {
        Intent intent = new Intent(app, cls);
        for (int i = 0; i < params.length; i++) {
            intent.putExtra("KEY_PARAM" + (i + 1), params[i]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    /** The text the app's toasts show (they reuse one Toast and change its view's text). */
    protected static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        android.view.View view = ShadowToast.getLatestToast().getView();
        TextView text = view == null ? null : view.findViewById(R.id.text);
        return text == null ? ShadowToast.getTextOfLatestToast() : text.getText().toString();
    }

    /** The class of the next screen a given screen started, or null. */
    protected static String startedBy(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    static String param(Intent intent, int n) {
        return intent.getStringExtra(n == 1 ? ActivityNavigator.KEY_PARAM1 : "KEY_PARAM" + n);
    }
}
