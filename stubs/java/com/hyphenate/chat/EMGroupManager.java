// Stand-in for the Easemob IM SDK's group manager (not served here): only the members this app calls.
package com.hyphenate.chat;

/** Groups are not kept in this local stand-in; loading finds none. */
public class EMGroupManager {
    EMGroupManager() {}

    public void loadAllGroups() {
    }
}
