/*
 * Polls camera system info on a Timer and delivers each result to a listener on the thread whose
 * Looper created this Handler. A timer task requests the info immediately and then every 10
 * seconds. Each reply is stored in systemInfo and followed by an empty message, and handleMessage
 * passes the stored value on. The listener is held through a WeakReference, so this handler alone
 * does not keep it alive.
 */
package com.gardarel.vr.hozo

import android.os.Handler
import android.os.Message
import com.bralelor.camera.library.cameramanager.HZCameraEvent
import com.bralelor.camera.library.cameramanager.HZCameraSettings
import com.bralelor.camera.library.cameramanager.HZSystemInfoModel
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

class SystemInfoHandler(updateCallback: SystemInfoListener) : Handler() {

    private var systemInfo: HZSystemInfoModel? = null
    private var pollTimer: Timer? = null

    private val callbackRef = WeakReference(updateCallback)

    fun startPolling() {
        // Calls made while a timer is already running are ignored, so at most one timer polls at a
        // time.
        if (pollTimer != null) {
            return
        }

        pollTimer = Timer()
        val task = object : TimerTask() {

            override fun run() {
                HZCameraSettings.sharedSettings().getSystemInfo(object : HZCameraSettings.HZIReadSystemInfoCallback {

                    override fun onSystemInfoReceived(info: HZSystemInfoModel?) {
                        systemInfo = info
                        sendEmptyMessage(0)
                    }

                    override fun onSucceed(event: HZCameraEvent?) {

                    }

                    override fun onFailed(event: HZCameraEvent?, errorCode: Int) {

                    }
                })
            }
        }

        // The first run has no delay, and later runs come every 10000 ms.
        pollTimer?.schedule(task, 0, (1 * 10000).toLong())
    }

    fun stopPolling() {
        pollTimer?.cancel()
        // Clearing the field lets startPolling create a new Timer next time, because a cancelled
        // Timer cannot be scheduled again.
        pollTimer = null
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)

        // Reads the latest stored value rather than anything in the message. If several replies
        // arrive before handling, only the last one stored is delivered. Nothing is delivered once
        // the listener has been collected.
        val cb = callbackRef.get()
        cb?.onSystemInfoUpdated(systemInfo)
    }
}
