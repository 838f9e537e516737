// Stand-in for the Weibo SDK's text part of a message (not served here): only the members this app calls.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
