// Stand-in for the HZ camera SDK's per-command listener base (not served here): the hook its listener classes share.
package com.bralelor.camera.library.core;

import app.command.CommandUtils;

import com.bralelor.camera.library.cameramanager.HZICameraCommandResultCallback;

/**
 * Hears the messages that answer one command. Failures (error replies, a lost link, no reply in
 * time) go to the failure callback given at construction.
 */
public abstract class CommandListener {
    private final HZICameraCommandResultCallback.IFailureCallback failureCallback;

    protected CommandListener(HZICameraCommandResultCallback.IFailureCallback failureCallback) {
        this.failureCallback = failureCallback;
    }

    /** Returns true once the command is complete; the listener then hears nothing more for it. */
    public abstract boolean onMessage(CameraMessage message);

    public void onFailed(String messageName, int errorCode) {
        if (failureCallback != null) {
            failureCallback.onFailed(CommandUtils.toCameraEvent(messageName), errorCode);
        }
    }

    public void onTimeout(String messageName) {
        onFailed(messageName, CameraCallback.ERROR_TIMEOUT);
    }

    /** Upload progress of a file command, 0 to 100. */
    public void onSendProgress(int progress) {
    }
}
