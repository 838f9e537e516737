// Stand-in for the Easemob IM SDK's options (not served here): only the members this app calls.
package com.hyphenate.chat;

public class EMOptions {
    private String appKey;
    private boolean acceptInvitationAlways = true;
    private boolean autoTransferMessageAttachments = true;
    private boolean autoDownloadThumbnail = true;

    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getAppKey() { return appKey; }
    public void setAcceptInvitationAlways(boolean value) { this.acceptInvitationAlways = value; }
    public boolean getAcceptInvitationAlways() { return acceptInvitationAlways; }
    public void setAutoTransferMessageAttachments(boolean value) { this.autoTransferMessageAttachments = value; }
    public boolean getAutoTransferMessageAttachments() { return autoTransferMessageAttachments; }
    public void setAutoDownloadThumbnail(boolean value) { this.autoDownloadThumbnail = value; }
    public boolean getAutoDownloadThumbnail() { return autoDownloadThumbnail; }
}
