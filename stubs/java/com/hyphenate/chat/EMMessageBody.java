// Stand-in for the Easemob IM SDK's message body base (not served here): only the members this app calls.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
