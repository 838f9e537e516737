package com.gardarel.vr.immerse;

import com.hyphenate.EMChatRoomChangeListener;

/**
 * Base of the live screen's chat-room listener; subclasses handle the room events they need.
 */
public abstract class ChatRoomListenerBase implements EMChatRoomChangeListener {
}
