package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ViewTarget;
import com.lib.core.CoreContextHelper;
import com.lib.tiny3rd.image.ImageLoader2;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.ui.app.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The library's base application, with its logger setup. Nothing in the app extends it, so it is attached
 * and created here the way the host creates an application.
 */
@RunWith(RobolectricTestRunner.class)
public class LibApplicationTest {

    @Test
    public void baseApplicationSetsUpHooksContextLoggerAndGlideTag() throws Exception {
        // Glide takes a tag id only before its first request; earlier tests in this JVM made some
        Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
        Application host = RuntimeEnvironment.getApplication();
        BaseApplication base = new BaseApplication();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(base, host.getBaseContext());
        base.onCreate();

        assertSame(base, BaseApplication.getApplication());
        CoreContextHelper.getInstance().putString("city", "杭州");
        assertEquals("杭州", CoreContextHelper.getInstance().getString("city"));
        ImageView view = new ImageView(host);
        ImageLoader2.loadImage(base, view, "/sdcard/DCIM/a.jpg");
        assertNotNull(view.getTag(R.id.glideIndexTag));

        // the log calls are empty in the first commit: nothing reaches the log
        int before = ShadowLog.getLogs().size();
        LogUtils.logInfo("upload %s", "done");
        LogUtils.logObject(base);
        assertEquals(before, ShadowLog.getLogs().size());
    }
}
