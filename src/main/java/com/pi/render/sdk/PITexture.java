/*
 * Displays a panorama in a SurfaceView backed by PIPano. When the surface is created, the view
 * builds a PIPano on the holder's surface and wakes any thread waiting on sLock. loadPanoImage
 * posts a file path to a background HandlerThread. That thread waits for the surface, draws the
 * decoded bitmap into a SurfaceTexture on the native texture, and reports the preview mode.
 * One-finger touches feed the gesture detector and two-finger touches the scale detector.
 * surfaceDestroyed tears down the pano, the handler and the thread, and the static viewCount
 * decides when native state is released.
 */
package com.pi.render.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class PITexture extends SurfaceView {
    private static final String TAG = "PIPanoTexture";
    /**
     * Written under sLock on creation; drawImage and getSurface block on sLock until it is true.
     */
    private boolean mSurfaceCreated = false;
    private final Object sLock = new Object();

    private PIPano mPiPano;
    private ScaleGestureDetector mScaleGestureDetector;
    private GestureDetector mGestureDetector;
    private PICallback mPICallback;
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Static, shared by every instance: the number of views whose surface is currently created.
     */
    private static int viewCount = 0;

    public PITexture(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor none of the detectors or native setup is created.
        if (!isInEditMode()) {
            mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    if (mPiPano != null) {
                        mPiPano.OnScale(detector.getScaleFactor());
                    }
                    // Returning false means the detector never marks an event as handled, so each
                    // getScaleFactor is measured from where the pinch began rather than from the
                    // previous event.
                    return false;
                }
            });
            mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    if (mPiPano != null) {
                        mPiPano.OnScroll(distanceX, distanceY);
                    }
                    return false;
                }

                @Override
                public boolean onDown(MotionEvent e) {
                    if (mPiPano != null) {
                        mPiPano.OnDown();
                    }
                    return false;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (mPiPano != null) {
                        // Uses the pano's mSetPreviewFps, which is 15 unless changed.
                        mPiPano.OnFling(velocityX, velocityY, mPiPano.mSetPreviewFps);
                    }
                    return false;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (mPiPano != null) {
                        mPiPano.OnDoubleTap();
                    }
                    if (mPICallback != null)
                        mPICallback.onChangeMode(mPiPano.muGetPreviewMode());
                    return true;
                }
            });
            getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // If another view already holds a surface, the shared native state is released
                    // before this view builds its own pano.
                    if (viewCount > 0) {
                        PIPano.quitDraw();
                    }

                    // Guards against a second creation without a destroy in between, so only one
                    // pano is built.
                    if (!mSurfaceCreated) {
                        mPiPano = new PIPano(context);
                        mPiPano.setSurface(holder.getSurface());
                        // notifyAll under the lock wakes every thread blocked in drawImage or
                        // getSurface.
                        synchronized (sLock) {
                            mSurfaceCreated = true;
                            sLock.notifyAll();
                        }
                        viewCount++;
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    // Cleared so that drawImage and getSurface calls made after this point wait
                    // for the next surface.
                    mSurfaceCreated = false;
                    if (mPiPano != null) {
                        mPiPano.onStop();
                        mPiPano = null;
                    }

                    if (handler != null) {
                        // Pending load requests are dropped so they never run against a destroyed
                        // surface.
                        handler.removeMessages(1);
                        handler = null;
                    }
                    if (handlerThread != null) {
                        // quitSafely lets a drawImage that is already running finish before the
                        // looper stops.
                        handlerThread.quitSafely();
                        handlerThread.interrupt();
                        handlerThread = null;
                    }
                    viewCount--;
                    // Native state is released only when the last view's surface goes away.
                    if (viewCount == 0)
                        PIPano.quitDraw();
                }
            });
        }
    }

    /**
     * Runs on the handler thread. It copies mPiPano into a local because the UI thread may set the
     * field to null during teardown. If the file fails to decode, a SurfaceTexture is still
     * created and the mode is still reported, but nothing is drawn.
     */
    private final void drawImage(String filePath) {
        synchronized (sLock) {
            if (!mSurfaceCreated) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        final PIPano pano = mPiPano;
        if (pano == null)
            return;
        pano.st = new SurfaceTexture(pano.getTextureId());
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        Surface surface = null;
        if (bitmap != null) {
            // The buffer takes the bitmap's size, so drawing it at 0,0 fills the texture exactly.
            pano.st.setDefaultBufferSize(bitmap.getWidth(), bitmap.getHeight());
            surface = new Surface(pano.st);
            Canvas c = surface.lockCanvas(null);
            c.drawBitmap(bitmap, 0.0f, 0.0f, null);
            surface.unlockCanvasAndPost(c);
            bitmap.recycle();
        }
        if (surface != null)
            surface.release();

        initPreviewMode();
    }

    /**
     * Blocks the caller until the surface exists, then returns a new Surface on a fresh
     * SurfaceTexture that replaces any earlier pano.st. The caller owns the returned Surface.
     */
    public final Surface getSurface() {
        synchronized (sLock) {
            if (!mSurfaceCreated) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        mPiPano.st = new SurfaceTexture(mPiPano.getTextureId());
        Surface surface = new Surface(mPiPano.st);
        return surface;
    }

    public void initPreviewMode() {
        PIPano pano = mPiPano;
        if (pano != null) {
            int texturePreviewMode = pano.muGetPreviewMode();

            if (mPICallback != null)
                mPICallback.onChangeMode(texturePreviewMode);
        }
    }

    /**
     * @param photo：全景图片
     **/
    public final void loadPanoImage(String photo) {
        // The thread and handler are created on first use and reused until the surface is
        // destroyed.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("PITextureThread");
            handlerThread.start();
        }

        if (handler == null) {
            handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    String path = (String) msg.obj;
                    drawImage(path);
                }
            };
        }
        // Message 1 is the only kind posted, so clearing pending ones means only the latest path
        // is drawn. For example, calling with a and then b before a starts draws only b.
        handler.removeMessages(1);
        Message.obtain(handler, 1, photo).sendToTarget();
    }

    /**
     * 是否使用陀螺仪
     *
     * @param isUseGyroscope：是否使用
     **/
    public final void openGyroscope(boolean isUseGyroscope) {
        // Before the surface is created mPiPano is null, so the request is ignored.
        if (mPiPano != null) {
            mPiPano.setUseGyroscope(isUseGyroscope, null);
        }
    }

    /**
     * 预览模式变化回调
     *
     * @param picallback：监听接口
     **/
    public final void setPICallback(PICallback picallback) {
        mPICallback = picallback;
    }

    /**
     * 设置预览模式
     *
     * @param PreviewMode
     * @param Angle
     */
    public final void setPreviewMode(int PreviewMode, float Angle) {
        if (mPiPano != null) {
            mPiPano.muSetPreviewMode(PreviewMode, Angle);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // One pointer goes to the gesture detector, two go to the scale detector, and three or
        // more are ignored. Returning true keeps the rest of each touch sequence coming to this
        // view.
        int pc = ev.getPointerCount();
        if (pc == 1) {
            mGestureDetector.onTouchEvent(ev);
        } else if (pc == 2) {
            mScaleGestureDetector.onTouchEvent(ev);
        }
        return true;
    }

}
