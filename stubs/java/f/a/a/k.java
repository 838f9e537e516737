// Stand-in for the obfuscated 360 player library (not served here): only the members this app calls.
package f.a.a;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The panorama library: keeps the display, interactive and projection modes, the camera, the
 * plugins (hotspots and views) and the textures the app hands over. There is no GL renderer
 * behind it, so it needs no OpenGL and never projects anything. It still calls the app's
 * callbacks as the library does, so the app's own flow goes on: texture and cube-map providers
 * are asked for their bitmaps once the library is built and again on c(), and the surface
 * listener gets the view's own surface (the video then shows unprojected), or null when that
 * surface goes away. With touch on, dragging on the view turns the camera (0.2° per dp; no
 * motion sensor is read); with picking on, the plugin nearest along the camera's view ray (of
 * two as near, the one added later, drawn on top; or null) is reported to the pick listeners
 * every PICK_MS while the library runs.
 */
public class k {

    /** Called when a mode is not supported on this device. */
    public interface l {
        void a(int mode);
    }

    /** Receives the surface a video player should render into. */
    public interface m {
        void a(Surface surface);
    }

    /** Provides the bitmap of a flat panorama through a texture callback. */
    public interface h_2 {
        void a(f.a.a.q.b_2.d_2 callback);
    }

    /** Provides the six faces of a cube map. */
    public interface g_2 {
        void onReady();

        void a(f.a.a.q.b_2.d_2 callback, int face);
    }

    /** Told which hotspot the gaze ray hits (null for none). */
    public interface i_2 {
        void a(f.a.a.o.k.a_2 hotspot, f.a.a.m.n ray);
    }

    public static d_2 d(Context context) {
        return new d_2(context);
    }

    /** Builder of the library. */
    public static class d_2 {
        private final Context context;
        private int displayMode = 101, interactiveMode = 1, projectionMode = 201;
        private boolean pinchEnabled, touchEnabled;
        private m surfaceListener;
        private l notSupportListener;
        private f.a.a.m.i_2 touchConfig;
        private f.a.a.m.a_2 pinchConfig;
        private b_2 directorFactory;
        private f.a.a.p.e.d_2 projectionFactory;
        private h_2 bitmapProvider;
        private g_2 cubeProvider;
        private final List<i_2> pickListeners = new ArrayList<>();

        d_2(Context context) {
            this.context = context;
        }

        /** Display mode: 101 single screen, 102 glasses. */
        public d_2 a(int displayMode) { this.displayMode = displayMode; return this; }

        /** Interactive mode: 2 touch, 5 gyro (motion). */
        public d_2 b(int interactiveMode) { this.interactiveMode = interactiveMode; return this; }

        /** Projection mode: 201 sphere, 207 plane fit, 210/212 fisheye/stereo, 214 cube, or a custom one. */
        public d_2 c(int projectionMode) { this.projectionMode = projectionMode; return this; }

        /** Pinch zoom on or off. */
        public d_2 a(boolean pinchEnabled) { this.pinchEnabled = pinchEnabled; return this; }

        /** Touch drag on or off. */
        public d_2 b(boolean touchEnabled) { this.touchEnabled = touchEnabled; return this; }

        public d_2 a(m surfaceListener) { this.surfaceListener = surfaceListener; return this; }

        public d_2 a(l notSupportListener) { this.notSupportListener = notSupportListener; return this; }

        public d_2 a(f.a.a.m.i_2 touchConfig) { this.touchConfig = touchConfig; return this; }

        public d_2 a(f.a.a.m.a_2 pinchConfig) { this.pinchConfig = pinchConfig; return this; }

        public d_2 a(b_2 directorFactory) { this.directorFactory = directorFactory; return this; }

        public d_2 a(f.a.a.p.e.d_2 projectionFactory) { this.projectionFactory = projectionFactory; return this; }

        public d_2 a(h_2 bitmapProvider) { this.bitmapProvider = bitmapProvider; return this; }

        public d_2 a(g_2 cubeProvider) { this.cubeProvider = cubeProvider; return this; }

        public d_2 a(i_2 pickListener) { pickListeners.add(pickListener); return this; }

        /** Builds the library on a GLSurfaceView or a texture view. */
        public k a(View view) {
            return new k(this, view);
        }
    }

    /** Interval of gaze picks, as the renderer's frames would give them. */
    static final long PICK_MS = 50;
    /** Camera turn per dp of drag, in degrees. */
    static final float DEGREES_PER_DP = 0.2f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final d_2 settings;
    private final View view;
    private final e_2 camera = new e_2();
    private final f.a.a.q.b_2 texture = new f.a.a.q.b_2();
    private final List<f.a.a.o.b_2> plugins = new ArrayList<>();
    private final List<i_2> pickListeners = new ArrayList<>();
    private int displayMode, interactiveMode, projectionMode;
    private f.a.a.p.e.a_2 customProjection;
    private boolean pickEnabled, paused, destroyed;
    private int textureWidth, textureHeight;
    private float lastX, lastY;

    private final Runnable pick = new Runnable() {
        @Override
        public void run() {
            if (destroyed || paused || !pickEnabled) return;
            f.a.a.o.k.a_2 hit = null;
            float nearest = Float.MAX_VALUE;
            for (f.a.a.o.b_2 plugin : new ArrayList<>(plugins)) {
                float t = plugin.hit(camera.n(), camera.l());
                if (t >= 0 && t <= nearest && plugin instanceof f.a.a.o.k.a_2) {
                    nearest = t;
                    hit = (f.a.a.o.k.a_2) plugin;
                }
            }
            f.a.a.m.n ray = new f.a.a.m.n(camera.n(), camera.l());
            for (i_2 listener : new ArrayList<>(pickListeners)) {
                listener.a(hit, ray);
            }
            handler.postDelayed(this, PICK_MS);
        }
    };

    private final Runnable provideTextures = new Runnable() {
        @Override
        public void run() {
            if (destroyed) return;
            if (settings.bitmapProvider != null) {
                settings.bitmapProvider.a(texture.a(0));
            }
            if (settings.cubeProvider != null) {
                for (int face = 0; face < 6; face++) {
                    settings.cubeProvider.a(texture.a(face), face);
                }
            }
        }
    };

    private k(d_2 settings, View view) {
        this.settings = settings;
        this.view = view;
        this.pickListeners.addAll(settings.pickListeners);
        displayMode = settings.displayMode;
        interactiveMode = settings.interactiveMode;
        applyProjection(settings.projectionMode);
        attachSurface(view);
        if (settings.touchEnabled && view != null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return drag(v, event);
                }
            });
        }
        // As once the GL context is ready: a cube map is told it can load, then every provider is
        // asked for its bitmaps.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                if (settings.cubeProvider != null) settings.cubeProvider.onReady();
                provideTextures.run();
            }
        });
    }

    /** Offers the view's surface to the surface listener, as the library offers its video surface. */
    private void attachSurface(View view) {
        if (view instanceof SurfaceView) {
            final SurfaceHolder holder = ((SurfaceView) view).getHolder();
            if (view instanceof GLSurfaceView) {
                // No GL renderer is set, so the view's own surface callbacks (which need one) are
                // taken off and the view serves as a plain surface.
                holder.removeCallback((GLSurfaceView) view);
            }
            holder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    offerSurface(surfaceHolder.getSurface());
                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                    offerSurface(null);
                }
            });
        } else if (view instanceof TextureView) {
            ((TextureView) view).setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                private Surface surface;

                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                    surface = new Surface(texture);
                    offerSurface(surface);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                    offerSurface(null);
                    if (surface != null) surface.release();
                    surface = null;
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                }
            });
        }
    }

    /** A drag turns the camera: right looks left (yaw up), down looks up (pitch up). */
    private boolean drag(View v, MotionEvent event) {
        float density = v.getResources().getDisplayMetrics().density;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            camera.i(camera.n() + (event.getX() - lastX) / density * DEGREES_PER_DP);
            camera.g(Math.max(-90f, Math.min(90f, camera.l() + (event.getY() - lastY) / density * DEGREES_PER_DP)));
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    private void offerSurface(Surface surface) {
        if (!destroyed && settings.surfaceListener != null) settings.surfaceListener.a(surface);
    }

    private void applyProjection(int mode) {
        projectionMode = mode;
        customProjection = settings.projectionFactory != null ? settings.projectionFactory.a(mode) : null;
        if (settings.directorFactory != null) {
            a_2 director = settings.directorFactory.a(mode);
            if (director != null) director.a(camera);
        }
    }

    /** Gaze picking on or off. */
    public void a(boolean pickEnabled) {
        this.pickEnabled = pickEnabled;
        restartPicking();
    }

    private void restartPicking() {
        handler.removeCallbacks(pick);
        if (pickEnabled && !paused && !destroyed) handler.postDelayed(pick, PICK_MS);
    }

    /** Size of the texture (bitmap or video frame) now shown. */
    public void a(int width, int height) {
        textureWidth = width;
        textureHeight = height;
    }

    /** Switches the display mode (101 single screen, 102 glasses). */
    public void a(Context context, int mode) {
        displayMode = mode;
    }

    /** Switches the interactive mode. */
    public void b(Context context, int mode) {
        interactiveMode = mode;
    }

    /** Switches the projection mode. */
    public void c(Context context, int mode) {
        applyProjection(mode);
    }

    /** The display mode. */
    public int b() {
        return displayMode;
    }

    /** The content changed (player prepared, bitmaps loaded): the providers are asked again. */
    public void c() {
        handler.removeCallbacks(provideTextures);
        handler.post(provideTextures);
    }

    /** The camera. */
    public e_2 f() {
        return camera;
    }

    /** Adds a plugin (view or hotspot) to the scene. */
    public void a(f.a.a.o.b_2 plugin) {
        if (!plugins.contains(plugin)) plugins.add(plugin);
    }

    /** Adds a listener for gaze picks. */
    public void a(i_2 pickListener) {
        pickListeners.add(pickListener);
    }

    /** The hotspot with this tag, or null. */
    public f.a.a.o.k.a_2 a(String tag) {
        for (f.a.a.o.b_2 plugin : plugins) {
            if (plugin instanceof f.a.a.o.k.a_2 && tag != null && tag.equals(((f.a.a.o.k.a_2) plugin).getTag())) {
                return (f.a.a.o.k.a_2) plugin;
            }
        }
        return null;
    }

    /** The view hotspot with this tag, or null. */
    public f.a.a.o.k.c_2 b(String tag) {
        f.a.a.o.k.a_2 hotspot = a(tag);
        return hotspot instanceof f.a.a.o.k.c_2 ? (f.a.a.o.k.c_2) hotspot : null;
    }

    /** Pause (activity or list paused): nothing renders, so only the state is kept. */
    public void b(Context context) {
        paused = true;
        restartPicking();
    }

    /** Resume. */
    public void c(Context context) {
        paused = false;
        restartPicking();
    }

    /** Releases the scene; the library does nothing afterwards. */
    public void d() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        plugins.clear();
        pickListeners.clear();
        texture.a();
    }

    @Override
    public String toString() {
        return "VRLibrary(display=" + displayMode + ", interactive=" + interactiveMode + ", projection="
                + projectionMode + (customProjection != null ? " " + customProjection : "") + ", pick=" + pickEnabled
                + ", texture=" + textureWidth + "x" + textureHeight + (paused ? ", paused" : "") + ")";
    }
}
