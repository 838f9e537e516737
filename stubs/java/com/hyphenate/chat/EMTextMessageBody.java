// Stand-in for the Easemob IM SDK's text body (not served here): only the members this app calls.
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
