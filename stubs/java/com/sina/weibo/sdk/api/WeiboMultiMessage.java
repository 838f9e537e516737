// Stand-in for the Weibo SDK's share message (not served here): only the members this app calls.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
