// Stand-in for the Easemob IM SDK's client (not served here): only the members this app calls.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A local IM client with no server: after init, login with any non-empty user succeeds; chat rooms and messages
 * live in this process (see EMChatManager, EMChatRoomManager). Callbacks run on one dispatch thread, in order.
 */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final ExecutorService dispatcher = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "EMClient-dispatch");
        t.setDaemon(true);
        return t;
    });
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private EMOptions options;
    private boolean debugMode;
    private volatile String currentUser;

    private EMClient() {}

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        this.options = options == null ? new EMOptions() : options;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void login(final String userName, final String password, final EMCallBack callback) {
        dispatch(() -> {
            if (options == null) {
                if (callback != null) callback.onError(EMError.GENERAL_ERROR, "EMClient.init has not been called");
            } else if (userName == null || userName.trim().isEmpty()) {
                if (callback != null) callback.onError(EMError.INVALID_USER_NAME, "invalid user name");
            } else {
                currentUser = userName;
                if (callback != null) callback.onSuccess();
            }
        });
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatroomManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    void dispatch(Runnable task) {
        dispatcher.execute(task);
    }
}
