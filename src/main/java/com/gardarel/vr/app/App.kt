/*
 * Keeps the running App in a static field set during onCreate, so instance is only readable after
 * that call.
 */
package com.gardarel.vr.app

import me.jingbin.bymvvm.base.RootApplication

open class App : RootApplication(){

    companion object {
        private lateinit var app: App

        @JvmStatic
        val instance: App
            get() = app
    }

    override fun onCreate() {
        super.onCreate()
        app = this
    }

}
