// Stand-in for the Easemob IM SDK's message listener (not served here): only the members this app calls.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/** Called on the SDK's dispatch thread, not the main thread. */
public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageRead(List<EMMessage> messages);

    void onMessageDelivered(List<EMMessage> messages);

    void onMessageRecalled(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);
}
