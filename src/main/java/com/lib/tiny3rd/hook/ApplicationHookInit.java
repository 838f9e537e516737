package com.lib.tiny3rd.hook;

import android.app.Application;

import org.xutils.x;

/**
 * Hooks the third-party libraries that need the Application before first use: xUtils
 * (x.http(), x.view().inject, x.task() and its database all need x.Ext.init).
 */
public class ApplicationHookInit {

    public static void init(Application application) {
        x.Ext.init(application);
        x.Ext.setDebug(false);
    }
}
