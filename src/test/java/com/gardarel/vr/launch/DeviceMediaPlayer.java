package com.gardarel.vr.launch;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The device's answer from a player that has no source yet: a new (idle) player reports 0 for its
 * duration and position. Robolectric's own shadow fails there, as it looks up media it has not got.
 */
@Implements(MediaPlayer.class)
public class DeviceMediaPlayer extends ShadowMediaPlayer {

    @Implementation
    @Override
    protected int getDuration() {
        return getMediaInfo() == null ? 0 : super.getDuration();
    }

    @Implementation
    @Override
    protected int getCurrentPosition() {
        return getMediaInfo() == null ? 0 : super.getCurrentPosition();
    }
}
