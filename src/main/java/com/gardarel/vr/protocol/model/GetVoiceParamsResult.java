/*
 * Camera reply with current, maximum and minimum levels for mic and speaker plus three voice
 * switches; nothing here checks that a value lies between its min and max.
 */
package com.gardarel.vr.protocol.model;

import com.gardarel.vr.protocol.business.CameraBaseResponse;

public class GetVoiceParamsResult extends CameraBaseResponse {

    public int micVoiceValue;
    public int micVoiceMax;
    public int micVoiceMin;
    public int speakerVoiceValue;
    public int speakerVoiceMax;
    public int speakerVoiceMin;
    public boolean videoVoiceSwitch;
    public boolean pictureVoiceSwitch;
    public boolean liveVoiceSwitch;
}
