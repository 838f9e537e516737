// Stand-in for the Easemob IM SDK's chat-room event listener (not served here): only the members this app calls.
package com.hyphenate;

/** Chat-room membership events, called on the SDK's dispatch thread. */
public interface EMChatRoomChangeListener {
    void onChatRoomDestroyed(String roomId, String roomName);

    void onMemberJoined(String roomId, String participant);

    void onMemberExited(String roomId, String roomName, String participant);

    void onRemovedFromChatRoom(int reason, String roomId, String roomName, String participant);
}
