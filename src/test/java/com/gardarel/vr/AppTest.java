package com.gardarel.vr;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.gardarel.vr.config.ServerConfig;
import com.gardarel.vr.launch.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs each test against its own backend stand-in on a loopback port, with the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start(0);
        ServerConfig.baseUrl = server.baseUrl();
        ServerConfig.webBaseUrl = server.baseUrl();
        ServerConfig.apiBaseUrl = server.apiBaseUrl();
        Host.bindServices(app);
    }

    /** Lets the app's requests and image loads in flight end here, so that no reply reaches the next test. */
    @After
    public void stopServer() throws Exception {
        java.util.concurrent.ThreadPoolExecutor requests = ((org.xutils.common.task.PriorityExecutor)
                field(org.xutils.http.HttpTask.class, null, "HTTP_EXECUTOR")).getThreadPoolExecutor();
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) field(me.jingbin.bymvvm.utils.a_2.class, me.jingbin.bymvvm.utils.a_2.a(), "client")).dispatcher();
        Object glide = field(com.bumptech.glide.Glide.class, null, "glide");
        Object jobs = glide == null ? null : field(com.bumptech.glide.load.engine.Engine.class, field(com.bumptech.glide.Glide.class, glide, "engine"), "jobs");
        java.lang.reflect.Method loads = jobs == null ? null : jobs.getClass().getDeclaredMethod("getAll");
        if (loads != null) {
            loads.setAccessible(true);
        }
        long end = System.currentTimeMillis() + 5_000;
        do {
            idle();
            Thread.sleep(20);
        } while ((requests.getActiveCount() + requests.getQueue().size() + calls.runningCallsCount() + calls.queuedCallsCount() > 0
                || (loads != null && !((java.util.Map<?, ?>) loads.invoke(jobs)).isEmpty())
                || !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < end);
        idle();
        server.stop();
    }

    private static Object field(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Taps a view as a user does. xUtils drops a tap within 300 ms of the last one, timed by a static
     * clock reading that outlives each test's reset clock, so the last tap is set long past first.
     */
    static void tap(android.view.View view) {
        try {
            java.lang.reflect.Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: replies come back from request threads. */
    protected static void waitFor(BooleanSupplier condition) {
        waitFor(condition, java.time.Duration.ZERO);
    }

    /** The same, moving the looper's clock on by step each round, so that delayed posts run too. */
    protected static void waitFor(BooleanSupplier condition, java.time.Duration step) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met within 10 s");
    }

    /** The class name of the next activity the app started, or null. */
    protected String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
