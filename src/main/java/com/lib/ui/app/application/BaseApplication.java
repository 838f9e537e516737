/*
 * Keeps a static reference to the running Application and, on creation, runs the hook,
 * core-context and logging initialisers in that order, then gives Glide its own view tag id.
 */
package com.lib.ui.app.application;

import android.app.Application;

import com.bumptech.glide.request.target.ViewTarget;
import com.lib.core.CoreContextHelper;
import com.lib.tiny3rd.hook.ApplicationHookInit;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.ui.R;

public class BaseApplication extends Application {
    /**
     * Null until onCreate runs; it is assigned before super.onCreate, so code running during the
     * rest of onCreate can already read it.
     */
    private static BaseApplication mInstance;

    public static BaseApplication getApplication() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        mInstance = this;
        super.onCreate();
        ApplicationHookInit.init(this);
        CoreContextHelper.init(getApplicationContext());
        LogUtils.init();

        // Glide 使用单独的 tag id 在 View 上保存请求
        ViewTarget.setTagId(R.id.glideIndexTag);
    }
}
