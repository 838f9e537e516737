// Stand-in for the Easemob IM SDK's chat manager (not served here): only the members this app calls.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-memory messaging: a message sent to a chat room this client has joined (or to a user or group) is handed,
 * on the SDK's dispatch thread, to every EMMessageListener registered in this process (CMD messages through
 * onCmdMessageReceived). There is no server, so nothing arrives from other devices.
 */
public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public void loadAllConversations() {
    }

    public void sendMessage(final EMMessage message) {
        client.dispatch(() -> {
            EMCallBack callback = message.getMessageStatusCallback();
            if (message.getChatType() == EMMessage.ChatType.ChatRoom && !client.chatroomManager().isJoined(message.getTo())) {
                message.setStatus(EMMessage.Status.FAIL);
                if (callback != null) callback.onError(EMError.CHATROOM_INVALID_ID, "not a member of chat room " + message.getTo());
                return;
            }
            if (message.getFrom() == null) message.setFrom(client.getCurrentUser());
            message.setStatus(EMMessage.Status.SUCCESS);
            if (callback != null) callback.onSuccess();
            List<EMMessage> batch = Collections.singletonList(message);
            for (EMMessageListener listener : listeners) {
                if (message.getType() == EMMessage.Type.CMD) listener.onCmdMessageReceived(batch);
                else listener.onMessageReceived(batch);
            }
        });
    }
}
