// Stand-in for the app-modified EasyPhotos sticker library's obfuscated shot entity (not served here): only the members this app calls.
package com.huantansheng.easyphotos.models.sticker.entity;

/** One shot point of a room: d = its image (resource) name, e = its capture index as text, f = marked as the latest point. */
public class a_2 {
    public String d;
    public String e;
    public boolean f;
}
