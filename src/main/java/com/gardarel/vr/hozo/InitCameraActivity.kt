/*
 * Screen that runs first-time camera initialisation and shows live battery and free space. A
 * SystemInfoHandler polls while the activity is started and feeds onSystemInfoUpdated. The button
 * starts initCamera, whose callbacks switch the screen between description, in-progress and
 * completed states on the UI thread. Back navigation is blocked during the in-progress state. Once
 * initialisation is complete, the same button posts an EventMessage of type 57 with index 4 and
 * the service battery level, then finishes. Leaving without completion posts index 6 from
 * onDestroy instead.
 */
package com.gardarel.vr.hozo

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.bralelor.camera.library.cameramanager.HZCameraEnv
import com.bralelor.camera.library.cameramanager.HZSystemInfoModel
import com.lib.tiny3rd.event.EventBusHelper
import com.lib.tiny3rd.event.EventMessage
import com.gardarel.vr.R
import com.gardarel.vr.service.CameraService

class InitCameraActivity : BaseActivity(), SystemInfoListener {

    private lateinit var mStartInitBtn: Button
    private lateinit var mBatteryTv: TextView
    private lateinit var mCapacityTv: TextView
    private lateinit var mInitDescTv: TextView
    private lateinit var mProgressTv: TextView
    private lateinit var mFirmwareTv: TextView

    /**
     * Decides both what the init button does and which event onDestroy posts.
     */
    private var mInitCompleted: Boolean = false
    private var mSystemInfoHandler: SystemInfoHandler? = null

    private var mBatteryPercent: Int = 0

    private fun updateProgress(progress: Int) {
        mProgressTv.text = progress.toString() + "%"
    }

    private fun showInitCompleted() {
        mInitCompleted = true

        mStartInitBtn.visibility = View.VISIBLE
        // The button becomes the way out, because canNavBack stays false from showInitInProgress
        // and is not reset here.
        mStartInitBtn.text = "完成"
        mProgressTv.visibility = View.INVISIBLE
    }

    private fun showInitFailed() {
        mInitCompleted = false
        // Turns back navigation on again and restores the start button, so initialisation can be
        // retried.
        canNavBack = true

        showInitDescription()
    }

    private fun showInitInProgress() {
        mStartInitBtn.visibility = View.INVISIBLE
        mProgressTv.visibility = View.VISIBLE
        mInitDescTv.text = "此过程大约需要50秒，请不要关闭APP。"

        canNavBack = false
    }

    private fun onInitButtonClicked() {
        if (mInitCompleted) {
            // Index 4 marks completion. Because mInitCompleted is true here, onDestroy skips its
            // own index 6 post.
            val message = EventMessage<Any>()
            message.type = 57
            message.index = 4
            message.payload = CameraService.batteryLevel
            EventBusHelper.post(message)

            finish()
        } else {
            startCameraInit()
        }
    }

    private fun showInitDescription() {
        mStartInitBtn.visibility = View.VISIBLE
        mProgressTv.visibility = View.INVISIBLE
        mInitDescTv.text = "首次连接相机，需要进行初始化后才能进行拍摄。此过程大约需要50秒，初始化过程中请不要关闭APP。"
    }

    private fun bindViews() {
        mStartInitBtn = findViewById<View>(R.id.btn_init_camera) as Button
        mStartInitBtn.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                onInitButtonClicked()
            }
        })

        mBatteryTv = findViewById<View>(R.id.tv_battery_info) as TextView
        mCapacityTv = findViewById<View>(R.id.tv_capacity_info) as TextView
        mInitDescTv = findViewById<View>(R.id.tv_init_state_desc) as TextView
        mProgressTv = findViewById<View>(R.id.tv_init_progress) as TextView

        mFirmwareTv = findViewById<View>(R.id.tv_check_firmware_state) as TextView
        mFirmwareTv.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                checkFirmware()
            }
        })

        // Must follow setContentView in onCreate, because it looks up iv_nav_back.
        setupDefaultBackNavBar()
    }

    private fun checkFirmware() {
        // Both calls run synchronously on the calling thread, including the file copies. The
        // version step comes first so that the version file exists for the second call.
        val upgrader = FirmwareUpgrader(this)
        upgrader.checkFirmwareVersion()
        upgrader.checkFirmwareFile()
    }

    private fun startCameraInit() {
        // Each callback posts its view update through runOnUiThread, because view changes must
        // happen on the UI thread.
        HZCameraEnv.sharedEnv().initCamera(object : HZCameraEnv.IInitProgressDelegate {

            override fun onInitStart() {
                runOnUiThread { showInitInProgress() }
            }

            override fun onInitSucceed() {
                runOnUiThread { showInitCompleted() }
                // Also set directly, so the button and onDestroy see completion even before the
                // posted showInitCompleted runs.
                mInitCompleted = true
            }

            override fun onInitFailed(errorCode: Int) {
                runOnUiThread { showInitFailed() }
            }

            override fun onInitProgress(progress: Int) {
                runOnUiThread { updateProgress(progress) }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_init_camera)

        bindViews()

        // Created here, but it only polls between onStart and onStop.
        mSystemInfoHandler = SystemInfoHandler(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        if (!mInitCompleted) {
            val message = EventMessage<Any>()
            message.type = 57
            message.index = 6
            message.payload = CameraService.batteryLevel
            EventBusHelper.post(message)
        }
    }

    override fun onStart() {
        super.onStart()

        mSystemInfoHandler?.startPolling()
    }

    override fun onStop() {
        super.onStop()

        mSystemInfoHandler?.stopPolling()
    }

    override fun onSystemInfoUpdated(info: HZSystemInfoModel?) {
        // A null info shows "0%" and a zero capacity. A capacity of 12.346 shows as "12.35G".
        mBatteryPercent = if (info != null) info.mBatteryPercent else 0
        val capacity = if (info != null) info.freeMemorySpaceWithUnitG else 0f

        mBatteryTv.text = "$mBatteryPercent%"
        mCapacityTv.text = FloatFormatter.formatFloat(capacity, 2) + "G"
    }
}
