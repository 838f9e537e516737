// Stand-in for the Umeng push SDK (its served AAR is not loadable here and needs Umeng's push servers): only the members this app calls.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Registration needs no server here: the device gets a token made from its Android id, delivered
 * on the main thread as the SDK would.
 */
public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private int notificationPlaySound;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setNotificationPlaySound(int mode) {
        notificationPlaySound = mode;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }

    public void register(final IUmengRegisterCallback callback) {
        final String token = "push-" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(token));
    }

    public void onAppStart() {
    }
}
