/*
 * Wraps a native stream player and turns its events into calls on a StreamStateCallback. open
 * starts playback of a URL through the native Start with a fixed timeout of 10000, then stores the
 * callback. onStartReceived and onStreamStateCallback route incoming events to that callback. The
 * volatile mIsRunning flag is set by the first start event that finds a callback and cleared only
 * by close. A start event that arrives before the callback is stored is ignored and leaves the
 * flag false.
 */
package com.pi.pilot.recevier;

import android.view.Surface;

public class StreamReceiver {
    
    /**
     * Result codes for the native calls. Zero or positive values are normal states and negative
     * values are failures, which is the split onStreamStateCallback uses.
     */
    public @interface PIMediaPlayerErrorCode {
        int MEDIA_PLAYER_OK = 0;

        //值大于0 表示播放器正常状态
        int MEDIA_PLAYER_NOT_MORE_INPUT_DATA = 99;//缓冲区没有数据,数据只到该位置
        int MEDIA_PLAYER_FIRST_VIDEO_FRAME_COMPLETED = 100;//第一帧解码完成
        int MEDIA_PLAYER_ARRIVE_END_OF_STREAM = 101;//已经播放到文件结尾，播放完毕。
        //小于0 表示播放器异常状态
        int MEDIA_PLAYER_ERR_FAILED = -1;//通用失败错误
        int MEDIA_PLAYER_ERR_CANNOT_CONNECT = -2;//表示无法连接指定的服务器
        int MEDIA_PLAYER_ERR_NOT_FIND_AUDIO_STREAM = -4;
        int MEDIA_PLAYER_ERR_NOT_FIND_VIDEO_STREAM = -5;
        int MEDIA_PLAYER_ERR_CREATE_AUDIO_DECODER = -6;
        int MEDIA_PLAYER_ERR_CREATE_VIDEO_DECODER = -7;
        int MEDIA_PLAYER_ERR_CREATE_AUDIO_RENDER = -8;
        int MEDIA_PLAYER_ERR_END_OF_STREAM = -9;//表示接收到stream传递过来的结尾
        int MEDIA_PLAYER_ERR_INVALID_PARAMS = -10;
        int MEDIA_PLAYER_ERR_DISCONNECT = -11;//表示播放的文件（Stream）即将停止
        int MEDIA_PLAYER_ERR_INVALID_FUNCC_CALL = -12;//PlayControl的状态不允许做对应的操作，例如在已经调用stop的情况下，再调用pause
        int MEDIA_PLAYER_ERR_SEEK_FAILED = -13;//seek操作失败
        int MEDIA_PLAYER_ERR_VIDEO_DECODER_NOT_SUPPORT = -14;//不支持的视频解码格式
        int MEDIA_PLAYER_ERR_VIDEO_DEC_FAIL = -15;//视频解码失败
        int MEDIA_PLAYER_ERR_NETWORK_NOT_GOOD_ENOUGH = -16;//播放器发现网络状态较差，不能满足播放器的需求
        int MEDIA_PLAYER_ERR_UNEXPECTED_PARAMETER = -17;//播放器发现传入的参数有异常，拒绝执行
        int MEDIA_PLAYER_ERR_VIDEO_PARAMETER_CHANGE = -18;//播放器发现stream中的视频流信息在播放中途发生了变化。（例如分辨率，编码方式等）

    }

    static {
        // Both libraries load when the class is initialised; if either cannot be found, the class
        // fails to initialise with an UnsatisfiedLinkError.
        System.loadLibrary("PiReceiver");
        System.loadLibrary("receiver");
    }

    /**
     * Private, so it is reached only through open.
     */
    private native int Start(String filepath, int timeout);

    public native int Resume();
    public native int Pause();
    public native int Stop();

    public native int Seek(int positionInS);

    public native int GetFileDuration();
    public native int GetCurrentPosition();
    public native int GetCurrentDownloadPosition();
    public native int GetCurrentState();

    public native int GetVideoWidth();
    public native int GetVideoHeight();

    public native double GetVideoFramerate();

    public native int SetLiveMaxDelay(int delaySecs);//设置最大延迟时间


    public native int SetSurface(Surface surface);

    private StreamStateCallback callback;
    /**
     * Volatile so IsRunning can read it from any thread without taking the lock.
     */
    private volatile boolean mIsRunning = false;

    /**
     * Clears the running flag whatever code Stop returns, so a later start event can fire
     * onStartReceived again.
     */
    public int close() {
        int n =Stop();
        mIsRunning = false;
        return n;
    }

    public boolean IsRunning() {
        return mIsRunning;
    }

    /**
     * Start runs before the callback is stored, so events raised during Start see the previous
     * callback or none.
     */
    public int open(String url, StreamStateCallback cb) {
        int n = Start(url,10000);
        setStreamStateCallback(cb);
        return n;
    }

    public void setStreamStateCallback(StreamStateCallback cb){
        callback = cb;
    }

    /**
     * The lock and the flag check together let onStartReceived reach the callback at most once
     * between close calls.
     */
    public void onStartReceived() {
        synchronized (this) {
            if (callback != null && !mIsRunning) {
                callback.onStartReceived();
                mIsRunning = true;
            }
        }
    }

    /**
     * Any negative code goes to onErrorCallBack, including MEDIA_PLAYER_ERR_END_OF_STREAM (-9).
     * Among non-negative codes only 101 produces onEndReceived; 0, 99 and 100 are dropped. With no
     * callback set, every event is dropped.
     */
    public void onStreamStateCallback(int state, @PIMediaPlayerErrorCode int error) {
        if (callback != null) {
            if (error < 0) {
                callback.onErrorCallBack(state,error);
            } else {
                if (error == PIMediaPlayerErrorCode.MEDIA_PLAYER_ARRIVE_END_OF_STREAM) {
                    callback.onEndReceived();
                }
            }
        }
    }


    /**
     * StreamState回调
     **/
    public interface StreamStateCallback {
        void onStartReceived();
        void onEndReceived();
        void onErrorCallBack(int state, int error);
    }
}
