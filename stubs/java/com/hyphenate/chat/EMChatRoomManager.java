// Stand-in for the Easemob IM SDK's chat-room manager (not served here): only the members this app calls.
package com.hyphenate.chat;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Joining any room id succeeds locally; joined rooms are remembered until left. */
public class EMChatRoomManager {
    private final EMClient client;
    private final Map<String, EMChatRoom> joined = new ConcurrentHashMap<>();
    private final List<EMChatRoomChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMChatRoomManager(EMClient client) {
        this.client = client;
    }

    public void joinChatRoom(final String roomId, final EMValueCallBack<EMChatRoom> callback) {
        client.dispatch(() -> {
            if (roomId == null || roomId.isEmpty()) {
                if (callback != null) callback.onError(EMError.CHATROOM_INVALID_ID, "invalid chat room id");
                return;
            }
            EMChatRoom room = joined.get(roomId);
            if (room == null) {
                room = new EMChatRoom(roomId, roomId);
                joined.put(roomId, room);
            }
            if (callback != null) callback.onSuccess(room);
        });
    }

    public void leaveChatRoom(String roomId) {
        if (roomId != null) joined.remove(roomId);
    }

    public EMChatRoom getChatRoom(String roomId) {
        return roomId == null ? null : joined.get(roomId);
    }

    boolean isJoined(String roomId) {
        return roomId != null && joined.containsKey(roomId);
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeChatRoomListener(EMChatRoomChangeListener listener) {
        listeners.remove(listener);
    }
}
