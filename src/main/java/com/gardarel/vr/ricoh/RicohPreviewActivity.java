package com.gardarel.vr.ricoh;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.ui.activity.ActivityNavigator;
import com.lib.ui.activity.ActivityStack;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.GalleryActivity;
import com.gardarel.vr.activity.ParentActivity;
import com.gardarel.vr.util.TimeFormat;
import com.gardarel.vr.utils.LogUtils;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Preview and shutter for a THETA camera on its own Wi-Fi (OSC at 192.168.1.1). Param1 is the
 * capture mode: 121 photo, 130 video, "gallery" (0) only previews. The live preview is the
 * camera's motion-JPEG stream, shown frame by frame while the screen is visible.
 */
@ContentView(R.layout.activity_ricoh_preview)
public class RicohPreviewActivity extends ParentActivity {

    private static final String CAMERA_ADDRESS = "192.168.1.1";

    @ViewInject(R.id.iv_ricoh_preview)
    private ImageView previewView;
    @ViewInject(R.id.tv_ricoh_time)
    private TextView timeText;
    @ViewInject(R.id.tv_ricoh_shutter)
    private TextView shutterButton;

    private final HttpConnector camera = new HttpConnector(CAMERA_ADDRESS);
    private Integer captureMode;
    private volatile HttpURLConnection previewConnection;
    private volatile boolean previewing;
    private volatile int previewGeneration;
    private boolean recording;
    private long elapsedMillis;

    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            elapsedMillis += 1000;
            timeText.setText(TimeFormat.format(elapsedMillis));
            x.task().postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String param = ActivityNavigator.getParam1(getIntent());
        captureMode = "gallery".equals(param) || param == null ? 0 : Integer.valueOf(param);
        shutterButton.setVisibility(captureMode == 121 || captureMode == 130 ? View.VISIBLE : View.GONE);
        shutterButton.setText(captureMode == 130 ? "录像" : "拍照");
        timeText.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startPreview();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopPreview();
    }

    @Override
    protected void onDestroy() {
        x.task().removeCallbacks(timerRunnable);
        super.onDestroy();
    }

    @Event(R.id.iv_ricoh_back)
    private void onBack(View view) {
        ActivityStack.getInstance().finishActivity(RicohPreviewActivity.class);
    }

    @Event(R.id.iv_ricoh_gallery)
    private void onGallery(View view) {
        navigator.startActivityWithParam(GalleryActivity.class, captureMode + "");
    }

    @Event(R.id.tv_ricoh_shutter)
    private void onShutter(View view) {
        if (captureMode == 121) {
            shutterButton.setEnabled(false);
            runCommand("camera.takePicture", null, "拍照成功", "拍照失败");
        } else if (captureMode == 130) {
            if (recording) {
                recording = false;
                x.task().removeCallbacks(timerRunnable);
                elapsedMillis = 0;
                timeText.setVisibility(View.GONE);
                shutterButton.setText("录像");
                runCommand("camera.stopCapture", null, "录像已保存", "停止录像失败");
            } else {
                recording = true;
                shutterButton.setText("停止");
                timeText.setText(TimeFormat.format(0));
                timeText.setVisibility(View.VISIBLE);
                x.task().postDelayed(timerRunnable, 1000);
                runCommand("camera.startCapture", null, null, "开始录像失败");
            }
        }
    }

    /** Runs an OSC command off the main thread and toasts the outcome. */
    private void runCommand(final String name, final JSONObject parameters, final String success, final String failure) {
        x.task().run(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    camera.executeCommand(name, parameters == null ? new JSONObject() : parameters);
                    ok = true;
                } catch (Exception e) {
                    LogUtils.log("ricoh " + name + " " + e.getMessage());
                    ok = false;
                }
                final boolean done = ok;
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        shutterButton.setEnabled(true);
                        if (!done && "camera.startCapture".equals(name) && recording) {
                            recording = false;
                            x.task().removeCallbacks(timerRunnable);
                            elapsedMillis = 0;
                            timeText.setVisibility(View.GONE);
                            shutterButton.setText("录像");
                        }
                        String text = done ? success : failure;
                        if (text != null) {
                            showToast(text);
                        }
                    }
                });
            }
        });
    }

    /** Sets the capture mode on the camera, then reads preview frames until stopPreview. */
    private void startPreview() {
        if (previewing) {
            return;
        }
        previewing = true;
        final int generation = ++previewGeneration;
        x.task().run(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    if (captureMode == 121 || captureMode == 130) {
                        JSONObject options = new JSONObject();
                        options.put("captureMode", captureMode == 130 ? "video" : "image");
                        JSONObject parameters = new JSONObject();
                        parameters.put("options", options);
                        camera.executeCommand("camera.setOptions", parameters);
                    }
                    connection = camera.openLivePreview();
                    if (generation == previewGeneration) {
                        previewConnection = connection;
                        readFrames(connection.getInputStream());
                    }
                } catch (Exception e) {
                    LogUtils.log("ricoh preview " + e.getMessage());
                    if (previewing && generation == previewGeneration) {
                        x.task().post(new Runnable() {
                            @Override
                            public void run() {
                                showToast("相机未连接");
                            }
                        });
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    if (generation == previewGeneration) {
                        previewing = false;
                    }
                }
            }
        });
    }

    private void stopPreview() {
        previewing = false;
        HttpURLConnection connection = previewConnection;
        previewConnection = null;
        if (connection != null) {
            connection.disconnect();
        }
    }

    /** Cuts the stream into JPEG images (FFD8 … FFD9) and shows each one. */
    private void readFrames(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream(256 * 1024);
        boolean inFrame = false;
        int previous = -1;
        int current;
        while (previewing && (current = in.read()) != -1) {
            if (!inFrame) {
                if (previous == 0xFF && current == 0xD8) {
                    inFrame = true;
                    frame.reset();
                    frame.write(0xFF);
                    frame.write(0xD8);
                }
            } else {
                frame.write(current);
                if (previous == 0xFF && current == 0xD9) {
                    inFrame = false;
                    byte[] data = frame.toByteArray();
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap != null) {
                        x.task().post(new Runnable() {
                            @Override
                            public void run() {
                                previewView.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            }
            previous = current;
        }
    }
}
