/*
 * Plays raw PCM through one shared AudioTrack in streaming mode. The static OpenRender, RenderData
 * and CloseRender calls all go to a single lazily created instance. Callers must open before
 * writing and close to free the track; a write before an open, or after a close, returns -1.
 */
package com.pi.piandroidaudiorender;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.nio.ByteBuffer;

public class AudioRender {
    private static AudioRender mRender;
    private final String TAG = "AudioRender";
    private int mSamplerate = 44100;
    private int mChannels = 2;
    private int mBits = 16;
    AudioTrack mAudioTrack = null;

    public AudioRender() {

    }

    /**
     * Maps 1 channel to mono and 2 to stereo, and returns -1 for any other count before a track is
     * built, although the fields have already been overwritten by then. 8 and 16 bits select
     * integer PCM, 32 selects float samples, and any other width leaves the encoding invalid.
     */
    private int Open(int samplerate, int channels, int bits) {
        String str = "open audio render:samplerate=" + samplerate +
                ", channels=" + channels + ", bits=" + bits;

        mSamplerate = samplerate;
        mChannels = channels;
        mBits = bits;

        int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        switch (mChannels) {
            case 1:
                channelConfig = AudioFormat.CHANNEL_OUT_MONO;
                break;
            case 2:
                channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
                break;
            default:
                return -1;
        }

        int audioFormat = AudioFormat.ENCODING_INVALID;
        switch (mBits) {
            case 8:
                audioFormat = AudioFormat.ENCODING_PCM_8BIT;
                break;
            case 16:
                audioFormat = AudioFormat.ENCODING_PCM_16BIT;
                break;
            case 32:
                audioFormat = AudioFormat.ENCODING_PCM_FLOAT;
                break;
            default:
                break;
        }

        int minBufferSize = AudioTrack.getMinBufferSize(mSamplerate, channelConfig, audioFormat);
        // The buffer is twice the platform minimum for the chosen rate, channel layout and
        // encoding. play() starts the track at once, so later writes are heard as they arrive.
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSamplerate, channelConfig, audioFormat, 2 * minBufferSize, AudioTrack.MODE_STREAM);
        mAudioTrack.play();

        return 0;
    }

    private int Close() {

        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }

        return 0;
    }

    /**
     * Blocks until sizeInBytes bytes are queued, then returns the AudioTrack result: the number of
     * bytes written, or a negative error code.
     */
    private int Write(byte[] audioData, int sizeInBytes) {

        if (mAudioTrack == null) {
            return -1;
        }

        // Through a ByteBuffer, which a float track takes as well; write(byte[]) refuses one.
        int ret = mAudioTrack.write(ByteBuffer.wrap(audioData), sizeInBytes, AudioTrack.WRITE_BLOCKING);

        return  ret;
    }

    /**
     * Creates the shared instance on first use; every static entry point goes through here.
     */
    private static AudioRender getInstance() {
        if(mRender == null) {
            mRender = new AudioRender();
        }

        return mRender;
    }

    public static int OpenRender(int samplerate, int channels, int bits) {
        return getInstance().Open(samplerate, channels, bits);
    }

    public static int CloseRender() {
        return getInstance().Close();
    }

    public static int RenderData(byte[] audioData, int sizeInBytes) {
        return getInstance().Write(audioData, sizeInBytes);
    }
}
