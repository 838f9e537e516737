// Stand-in for the Easemob IM SDK's message (not served here): only the members this app calls.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** A message: type, chat type, sender and receiver, one body and string/number/boolean attributes. */
public class EMMessage {
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    private final Type type;
    private final Direct direct;
    private ChatType chatType = ChatType.Chat;
    private EMMessageBody body;
    private String from;
    private String to;
    private final String msgId = UUID.randomUUID().toString();
    private long msgTime = System.currentTimeMillis();
    private final Map<String, Object> attributes = new HashMap<>();
    private Status status = Status.CREATE;
    private EMCallBack statusCallback;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMClient.getInstance().getCurrentUser();
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = createSendMessage(Type.TXT);
        message.body = new EMTextMessageBody(content);
        message.to = to;
        return message;
    }

    public Type getType() { return type; }
    public Direct direct() { return direct; }
    public ChatType getChatType() { return chatType; }
    public void setChatType(ChatType chatType) { this.chatType = chatType; }
    public EMMessageBody getBody() { return body; }
    public void addBody(EMMessageBody body) { this.body = body; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getTo() { return to; }
    public void setTo(String to) { this.to = to; }
    public String getMsgId() { return msgId; }
    public long getMsgTime() { return msgTime; }
    public void setMsgTime(long msgTime) { this.msgTime = msgTime; }
    public Status status() { return status; }
    public void setStatus(Status status) { this.status = status; }
    public void setMessageStatusCallback(EMCallBack callback) { this.statusCallback = callback; }
    EMCallBack getMessageStatusCallback() { return statusCallback; }

    public void setAttribute(String name, String value) { attributes.put(name, value); }
    public void setAttribute(String name, int value) { attributes.put(name, value); }
    public void setAttribute(String name, boolean value) { attributes.put(name, value); }

    /** The attribute as text, or the default when it is missing. */
    public String getStringAttribute(String name, String defaultValue) {
        Object value = attributes.get(name);
        return value == null ? defaultValue : String.valueOf(value);
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + ", type:" + type + ", body:" + body + "}";
    }
}
