package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.gardarel.vr.activity.CameraActivity;
import com.gardarel.vr.activity.CameraSettingActivity;

import org.junit.Test;

import stubserver.HttpCamera;

/** The camera settings screen, for the OSC camera and for the command-API camera. */
public class CameraSettingsTest extends CameraBase {

    @Test
    public void oscCameraSettingsShowTheCameraValuesAndChangeThem() throws Exception {
        HttpCamera camera = httpCamera(8080);
        camera.settings.put("delayphoto", "3");
        CameraActivity.uri = "http://" + CAM + ":8080/osc/commands/execute";
        CameraSettingActivity screen = open(CameraSettingActivity.class, "121");
        TextView resolution = (TextView) screen.findViewById(R.id.resolutionValue);
        TextView delay = (TextView) screen.findViewById(R.id.delayValue);
        settle(() -> "8192*4096".contentEquals(resolution.getText()) && "3s".contentEquals(delay.getText()));

        tap(screen.findViewById(R.id.llResolution));
        choose("4K(4096*2048)");
        settle(() -> "4096*2048".equals(camera.settings.get("resolutionphoto")));
        assertEquals("4096*2048", resolution.getText().toString());

        tap(screen.findViewById(R.id.llDelay));
        choose("关闭");
        settle(() -> "0".equals(camera.settings.get("delayphoto")));
        assertEquals("关闭", delay.getText().toString());
    }

    @Test
    public void aSwitchTheCameraReportsOnGoesOffOnTheFirstTap() throws Exception {
        HttpCamera camera = httpCamera(8080);
        camera.settings.put("pictureVoiceSwitch", "1");
        CameraActivity.uri = "http://" + CAM + ":8080/osc/commands/execute";
        CameraSettingActivity screen = open(CameraSettingActivity.class, "121");
        View voice = screen.findViewById(R.id.voiceButton);
        settle(() -> voice.getBackground() != null && shadowOf(voice.getBackground()).getCreatedFromResId() == R.drawable.switch_on);

        tap(screen.findViewById(R.id.llVoice));
        settle(() -> camera.settings.containsKey("value"));
        assertEquals("picture", camera.settings.get("type"));
        assertEquals("0", camera.settings.get("value"));
    }

    @Test
    public void commandCameraSettingsUseItsOwnCodes() throws Exception {
        HttpCamera camera = httpCamera(8080);
        camera.settings.put("ResoultMode", "12");
        camera.settings.put("DelayTime", "5");
        CameraActivity.uri = "http://" + CAM + ":8080/command";
        CameraSettingActivity screen = open(CameraSettingActivity.class, "121");
        TextView resolution = (TextView) screen.findViewById(R.id.resolutionValue);
        TextView delay = (TextView) screen.findViewById(R.id.delayValue);
        settle(() -> "6K".contentEquals(resolution.getText()) && "5s".contentEquals(delay.getText()));

        tap(screen.findViewById(R.id.llResolution));
        choose("8K");
        settle(() -> "7".equals(camera.settings.get("ResoultMode")));
        tap(screen.findViewById(R.id.llDelay));
        choose("20秒");
        settle(() -> "20".equals(camera.settings.get("DelayTime")));
        assertEquals("20秒", delay.getText().toString());
    }
}
