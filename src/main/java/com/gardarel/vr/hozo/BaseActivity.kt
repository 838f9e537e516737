/*
 * Base activity whose canNavBack flag controls back navigation. The hardware back key and the back
 * icon both finish the activity only while the flag is true, and setting the flag shows or hides
 * the icon. setupDefaultBackNavBar must run after the layout is set and before canNavBack is
 * assigned. The camera connection callbacks are received here with empty or no-op bodies, and
 * subclasses can override them.
 */
package com.gardarel.vr.hozo

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bralelor.camera.library.cameramanager.HZCameraConnector
import com.gardarel.vr.R

open class BaseActivity : Activity(), HZCameraConnector.ICallback {

    lateinit var mNavBackIv: ImageView
    /**
     * Assigning this before setupDefaultBackNavBar throws, because the lateinit mNavBackIv is not
     * yet set. INVISIBLE hides the icon but keeps its space in the layout.
     */
    internal var canNavBack: Boolean = true
        set(canNavBack) {
            field = canNavBack
            if (canNavBack) {
                mNavBackIv.visibility = View.VISIBLE
            } else {
                mNavBackIv.visibility = View.INVISIBLE
            }
        }

    private fun finishIfCanNavBack() {
        if (canNavBack) {
            finish()
        }
    }

    override fun onBackPressed() {
        if (canNavBack) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called with this activity and a colour parsed from "#373737".
        me.jingbin.bymvvm.utils.d_2.b(this, Color.parseColor("#373737"),0)
        // Called with this activity here, and the matching member b is called in onDestroy.
        f.j.a.a.a.a_2.c.a(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        f.j.a.a.a.a_2.c.b(this)
    }

    /*
     * Setup default back navigation.
     */
    internal fun setupDefaultBackNavBar() {
        // Needs a layout that contains iv_nav_back. Clicks go through finishIfCanNavBack, so they
        // follow the same rule as onBackPressed.
        mNavBackIv = findViewById<View>(R.id.iv_nav_back) as ImageView
        mNavBackIv.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                finishIfCanNavBack()
            }
        })
    }

    //region HZCameraConnector.ICallback
    override fun onCameraConnected() {

    }

    override fun onCameraDisconnected(e: HZCameraConnector.ErrorType?) {
        // Queues NoOpRunnable, whose run body is empty, on the UI thread.
        runOnUiThread(NoOpRunnable)
    }

    override fun onCameraConnectFailed(type: HZCameraConnector.ErrorType?) {

    }
    //endregion

    private object NoOpRunnable : Runnable {
        override fun run() {
        }
    }
}
