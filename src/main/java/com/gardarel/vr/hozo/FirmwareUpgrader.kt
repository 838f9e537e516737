/*
 * Prepares firmware files in an app-private directory and asks the camera library whether an
 * upgrade is needed. checkFirmwareVersion gets a version string and copies the bundled raw
 * resources into FIRMWARE_DIR. checkFirmwareFile then reads the copied version JSON back as bytes
 * and hands them to checkFirmwareState. When the library reports a target model, the named file
 * from the same directory is sent along with its length. The calls must run in that order, because
 * checkFirmwareFile stops early while the version file is absent.
 */
package com.gardarel.vr.hozo

import android.content.Context
import com.bralelor.camera.library.cameramanager.HZCameraEvent
import com.bralelor.camera.library.cameramanager.HZFirmwareManager
import com.bralelor.camera.library.cameramanager.HZIFileTransferResultCallback
import com.gardarel.vr.R
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import org.json.JSONObject

/**
 * 固件版本检测、安装逻辑主要在本类中实现
 */
class FirmwareUpgrader(private val context: Context) {

    private val TAG = "FirmwareUpgrader"
    /**
     * Ends with a separator so file names can be appended directly. It is resolved once per
     * instance from filesDir.
     */
    private val FIRMWARE_DIR = File(context.filesDir, "xhw_firmware").absolutePath + "/"

    fun checkFirmwareVersion() {
        val versInfo = readVersion()
        if (versInfo == null) {
            return
        }

        // copy firmware files
        prepareFirmwareDir(versInfo)
    }

    fun checkFirmwareFile() {
        // read version info
        val versInfo = readVersionFileBytes()
        if (versInfo == null) {
            return
        }

        // check firmware version
        sendFirmwareIfNeeded(versInfo)
    }

    /**
     * Firmware package version
     */
    private fun readVersion(): String? {
        HZFirmwareManager.sharedManager().firmwareVersionAddress()

        // The version comes from this fixed JSON text, so the method returns "1.0.0".
        val contents = "{\n" +
                "  \"version\": \"1.0.0\"\n" +
                "}\n"
        val json = JSONObject(contents)

        val version = json.optString("version")
        return version

    }

    private fun readVersionFileBytes(): ByteArray? {
        // Read from the file that prepareFirmwareDir copied in.
        val versFilePath = FIRMWARE_DIR + "xhw_firmware_version.json"

        var array: ByteArray? = null

        val file = File(versFilePath)
        // A missing or unreadable file leaves the result null, which makes checkFirmwareFile stop
        // before contacting the camera.
        if (file.exists() && file.canRead()) {
            val stream = FileInputStream(file)

            val size = stream.available()

            array = ByteArray(size)
            stream.read(array, 0, size)
            stream.close()
        }

        return array
    }


    /**
     * Copies the bundled firmware files into the firmware directory.
     */
    private fun prepareFirmwareDir(version: String) {
        HZFirmwareManager.sharedManager().firmwareAddress(version)

        val dir = File(FIRMWARE_DIR)
        // Files are copied only when the directory exists or could be created. Existing files with
        // the same names are overwritten, because FileOutputStream opens without append.
        if (dir.exists() || dir.mkdirs()) {
            // copy firmware files
            copyRawResource(R.raw.xhw_firmware_version, "xhw_firmware_version.json")
            copyRawResource(R.raw.firmware1, "firmware1.tar.gz")
            copyRawResource(R.raw.firmware2, "firmware2.tar.gz")
        }

    }

    /**
     * Reads the whole resource into one buffer sized by available(), then writes that buffer to
     * FIRMWARE_DIR under file_name.
     */
    private fun copyRawResource(id: Int, file_name: String) {
        val isr = context.resources.openRawResource(id)
        val buffer = ByteArray(isr.available())
        isr.read(buffer)

        val path = FIRMWARE_DIR + file_name
        val file = File(path)
        val os = FileOutputStream(file)
        os.write(buffer)

        isr.close()
        os.close()
    }

    private fun sendFirmwareIfNeeded(versInfo: ByteArray) {
        HZFirmwareManager.sharedManager().checkFirmwareState(versInfo, object : HZFirmwareManager.HZIFirmwareStateCallback {

            override fun onNeedUpgradeTo(model: HZFirmwareManager.VersionModel?) {
                // A null model sends nothing.
                if (model != null) {
                    // send firmware
                    val fullPath = FIRMWARE_DIR + model.mFileName
                    HZFirmwareManager.sharedManager().sendRawFirmware(fullPath, model.mFileLength, object : HZIFileTransferResultCallback {

                        override fun onProgress(progress: Int) {
                        }

                        override fun onSucceed(event: HZCameraEvent?) {
                        }

                        override fun onFailed(event: HZCameraEvent?, errorCode: Int) {
                        }
                    })

                }

            }
        })

    }
}
