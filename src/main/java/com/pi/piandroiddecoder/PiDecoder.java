/*
 * Wraps Android MediaCodec to hardware-decode H.264 or H.265 frames onto a Surface, either one
 * supplied by the caller or one built from an OpenGL texture id. Either Start overload stores the
 * surface, then InitDecoder checks the parameter sets, asks VideoDecodeCapabilities whether the
 * size is supported, saves the format through setInfo and configures and starts the codec in
 * VideoDecodeStart. DecodeFrame then feeds one access unit per call and renders any ready output
 * buffer to the surface. With a texture surface, UpdateImage latches the newest frame into the
 * texture. Stop releases the codec so that Start can be called again.
 */
package com.pi.piandroiddecoder;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class PiDecoder {
    private static final String TAG = "com.pi.PiDecoder";
    private static final String VERSION = "V2_0_0_181211_beta";

    private SurfaceTexture mSurfaceTexture = null;
    private Surface mSurface = null;

    private MediaCodec mMediaCodec = null;

    private String mDecoderType = "video/avc";

    //h264解码时需要
    private byte[] mSPS = null;
    private byte[] mPPS = null;
    //h265解码时需要
    private byte[] mVPS_SPS_PPS = null;
    //视频帧宽度
    private int mWidth = 1920;
    //视频帧高度
    private int mHeight = 960;
    //帧率
    private int mFps = 30;

    /**
     * Timeout passed to dequeueInputBuffer, which MediaCodec reads in microseconds: 300 * 1000 µs
     * is 300 ms per wait.
     */
    private int mDecodeTimeout = 300 * 1000;

    //需要刷新opengl纹理
    private boolean mNeedUpdateTexture = false;

    /**
     * Return codes shared by the public methods; positive values mean "no frame yet" rather than
     * an error.
     */
    public static final int FAIL = -1;
    public static final int SUCCESS                  = 0;
    public static final int NEED_MORE_INPUT_DATA     = 1;
    public static final int VALUE_NULL               = -3;
    public static final int DECODER_NOT_SUPPORT      = -5;

    /**
     * Values accepted in decoderType; InitDecoder treats any other value as FAIL because result
     * keeps its initial -1.
     */
    public static final int DECODER_ID_H264 = 0;//avc-h264
    public static final int DECODER_ID_H265 = 1;//hevc-h265

    /**
     * 查询是符支持某个硬解代码，true支持，false不支持
     */
    private boolean FindDecoder(String decoder)
    {
        boolean result = false;
        MediaCodecInfo[] mediaCodecInfos = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();

        // Only decoders count; a match is on the exact codec name, ignoring case, not on MIME
        // type.
        for (int i = 0; i<mediaCodecInfos.length; i++)
        {
            MediaCodecInfo mediaCodecInfo = mediaCodecInfos[i];
            boolean bEncoder = mediaCodecInfo.isEncoder();
            if (bEncoder) continue;

            if (mediaCodecInfo.getName().equalsIgnoreCase(decoder))
            {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * @param decoderParam
     * @return 0 success, other fail;
     */
    private int InitDecoder(DecoderParam decoderParam)
    {
        int result = -1;
        // Picks the parameter-set check by codec type; the codec is created and started only when
        // that check and the size check both return SUCCESS.
        if (decoderParam.decoderType ==0 )
        {
            result = InitH264Decoder(decoderParam.SPS, decoderParam.PPS, "video/avc", decoderParam.width, decoderParam.height, decoderParam.fps);
        }
        else if (1 == decoderParam.decoderType)
        {
            result = InitH265Decoder(decoderParam.VPS_SPS_PPS, "video/hevc", decoderParam.width, decoderParam.height, decoderParam.fps);
        }
        if (result != SUCCESS) {
            return result;
        }

        return VideoDecodeStart();
    }


    private int InitH264Decoder(byte[] SPS, byte[] PPS, String type,  int width, int height, int fps)
    {
        // Each parameter set must include a 4-byte start code followed by at least its NAL header
        // byte, so index 4 is the header.
        if (null == SPS || null == PPS || SPS.length < 5 || PPS.length < 5) {
            return VALUE_NULL;
        }

        byte NalHead = SPS[4];
        // The low 5 bits of an H.264 NAL header hold its type, where 7 is SPS and 8 is PPS; for
        // example, 0x67 & 0x1f = 7.
        int NalId = NalHead & 0x1f;
        if (0x7 != NalId)
            return FAIL;

        byte NalHead_pps = PPS[4];
        int NalId_pps = NalHead_pps & 0x1f;
        if (0x8 != NalId_pps)
            return FAIL;

        //  保存参数
        mSPS = new byte[SPS.length];
        System.arraycopy(SPS, 0, mSPS, 0, mSPS.length);
        mPPS = new byte[PPS.length];
        System.arraycopy(PPS, 0, mPPS, 0, mPPS.length);

        String s = "width = "+ width +", height = " + height;
        if(!VideoDecodeCapabilities.isSupportVideoConfiguration(type, width, height)) {
            return DECODER_NOT_SUPPORT;
        }
        setInfo(type, width, height, fps);
        return SUCCESS;
    }

    private int InitH265Decoder(byte[] VPS_SPS_PPS, String type, int width, int height, int fps)
    {
        if (null == VPS_SPS_PPS) {
            return VALUE_NULL;
        }

        // After the 4-byte start code, an H.265 NAL header spans 2 bytes, and the buffer must hold
        // at least 10 bytes in total.
        if (VPS_SPS_PPS.length < 10)
            return FAIL;

        //  获取NALU head
        byte NalHead = VPS_SPS_PPS[4];
        //  获取NALU类型
        int NalType = (NalHead & 0x7e) >> 1;
        //  H.265 VPS总是32
        if (NalType != 32)
            return FAIL;

        //  保存参数
        mVPS_SPS_PPS = new byte[VPS_SPS_PPS.length];
        System.arraycopy(VPS_SPS_PPS, 0, mVPS_SPS_PPS, 0, mVPS_SPS_PPS.length);

        String s = "width = "+ width +", height = " + height;
        if(!VideoDecodeCapabilities.isSupportVideoConfiguration(type, width, height)) {
            return DECODER_NOT_SUPPORT;
        }
        setInfo(type, width, height, fps);
        return SUCCESS;
    }

    /**
     * 设置Surface
     */
    private void SetSurface(Surface surface)
    {
        mSurface = surface;
        String s = "SetSurface:" + mSurface;
    }

    private void SetSurfaceTexture(int texture)
    {
        String s = "SetSurfaceTexture(): gl_texture = " + texture;
        // The texture must be an external OES texture, such as the one returned by
        // SurfaceToTexture.CreateOpenglTexture, and the thread needs a current GL context.
        mSurfaceTexture = new SurfaceTexture(texture);
        Surface s2 = new Surface(mSurfaceTexture);
        SetSurface(s2);
    }
    /*
     * @brief 开始解码部分
     * * 开始之前需要设置Surface或者SurfaceTexture一个
     */
    private int VideoDecodeStart()
    {
        String s = this + ":videoDecodeStart";

        // A codec that still exists means Start ran before without Stop, so it is refused instead
        // of being replaced.
        if (mMediaCodec != null)
        {
            s = this + ": unexpected call, decoder has created";
            return VALUE_NULL;
        }

        try {
            //  创建MediaCodec
            String decoderName = "unknown";

            if (mDecoderType.equalsIgnoreCase("video/avc")) {
                String decoders[] = {"unknown", "OMX.google.h264.decoder"};

                String s2 = "device brand:" + MobileInfo.getDeviceBrand();
                decoderName = decoders[0];
            }
            else if (mDecoderType.equalsIgnoreCase("video/hevc"))
            {
            }

            // When no decoder has the chosen name, the codec is created from the MIME type, so the
            // platform picks its default decoder.
            if (FindDecoder(decoderName))
            {
                String s2 = "create decoder:" + decoderName;
                mMediaCodec = MediaCodec.createByCodecName(decoderName);
            }
            else
            {
                s = "create decoder: " + mDecoderType;
                mMediaCodec = MediaCodec.createDecoderByType(mDecoderType);
            }

            String s2 = "current using decoder is:" + mMediaCodec.getCodecInfo().getName();

            MediaFormat mediaFormat = MediaFormat.createVideoFormat(mDecoderType, mWidth, mHeight);
            s2 = "width = "+mWidth +", height = " + mHeight +", fps="+ mFps;

            // H.264 takes SPS and PPS as separate codec-specific buffers, while H.265 takes VPS,
            // SPS and PPS joined together in csd-0.
            if (mDecoderType.equalsIgnoreCase("video/avc"))
            {
                mediaFormat.setByteBuffer("csd-0",  ByteBuffer.wrap(mSPS));
                mediaFormat.setByteBuffer("csd-1",  ByteBuffer.wrap(mPPS));
            }
            else if (mDecoderType.equalsIgnoreCase("video/hevc"))
            {
                mediaFormat.setByteBuffer("csd-0",  ByteBuffer.wrap(mVPS_SPS_PPS));
            }
            //  设置帧率
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, mFps);

            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);

            //  设置帧间隔
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

            s2 = "configure Surface:" + mSurface;

            // The surface must be set before this call, since decoded frames are sent directly to
            // it and not returned as bytes.
            mMediaCodec.configure(mediaFormat, mSurface, null, 0);
            mMediaCodec.start();

        } catch (Exception e) {
            // A codec that was created but failed to configure or start is stopped and dropped, so
            // a later Start can create a new one.
            e.printStackTrace();
            if (mMediaCodec != null) {
                mMediaCodec.stop();
                mMediaCodec = null;
            }
            s = "createDecoderByType failed : " + e.toString();
            return FAIL;
        }

        return SUCCESS;
    }

    private void setInfo(String type, int width, int height, int fps) {
        mDecoderType = type;
        mWidth = width;
        mHeight = height;

        // Only frame rates from 1 to 999 are accepted; otherwise the previous value is kept, which
        // starts at 30.
        if(fps > 0 && fps < 1000) {
            mFps = fps;
        }
    }

    /**
     * Each call must pass one complete encoded unit in buffer[0..len), and it has to fit in the
     * codec input buffer. The lock prevents Stop from releasing the codec while a frame is being
     * decoded.
     */
    public int DecodeFrame(byte[] buffer, int len) {
        synchronized (this) {
            if (mMediaCodec == null) {
                return VALUE_NULL;
            }
            long tDecodeStartTime = System.currentTimeMillis();
            // While inputs stay unavailable, the loop runs at most 10 rounds, each waiting up to
            // 300 ms plus a 10 ms sleep, which is about 3.1 s before giving up.
            int loopCount = 10;//最高支持loopCount* mDecodeTimeout

            do
            {
                int inIndex = mMediaCodec.dequeueInputBuffer(mDecodeTimeout);
                if (inIndex >= 0) {
                    //  获取当前inbuffer
                    ByteBuffer buffer_decode = mMediaCodec.getInputBuffer(inIndex);

                    ((Buffer) buffer_decode).clear();
                    buffer_decode.put(buffer, 0, len);
                    //  放入MediaCodec
                    mMediaCodec.queueInputBuffer(inIndex, 0, len, 0, 0);
                    // After a successful queue, the output is checked once, and then the loop
                    // exits.
                    loopCount = 0;
                } else {
                    // -1 is INFO_TRY_AGAIN_LATER, so the code waits and retries. Any other
                    // negative index returns at once.
                    if (-1 != inIndex) {
                        return NEED_MORE_INPUT_DATA;
                    }
                    String s = "dequeue input buffer failed:" + inIndex;
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    loopCount--;
                }

                // 获取解码后的数据,成功则渲染到surface
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                // Output is polled with a zero timeout, so a frame still being decoded is reported
                // as NEED_MORE_INPUT_DATA and is rendered by a later call.
                int outIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, 0);
                // -2 is INFO_OUTPUT_FORMAT_CHANGED; the real decoded size replaces the size given
                // to Start.
                if (-2 == outIndex)
                {
                    MediaFormat format = mMediaCodec.getOutputFormat();
                    int outWidth = format.getInteger(MediaFormat.KEY_WIDTH);
                    int outHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
                    mWidth = outWidth;
                    mHeight = outHeight;
                    String s = "INFO_OUTPUT_FORMAT_CHANGED " + "width=" + outWidth + " height=" + outHeight;
                }
                else if (outIndex >= 0)
                {
                    // Passing true renders the buffer to the configured surface as it is released.
                    mMediaCodec.releaseOutputBuffer(outIndex, true);//传到surface
                    mNeedUpdateTexture = true;
                    return SUCCESS;
                }
            } while (loopCount > 0);

            return NEED_MORE_INPUT_DATA;
        }
    }

    /**
     * 解码器初始化,
     */

    //  启动解码器
    public int Start(byte[] SPS, byte[] PPS, byte[]VPS_SPS_PPS, int decoderType, int width, int height, int fps, Surface surface)
    {

        // A null surface is rejected before any state changes, so a failed call leaves the
        // previous surface in place.
        if (null == surface) {
            return VALUE_NULL;
        }

        //  保存surface对象
        SetSurface(surface);

        //  初始化解码器
        DecoderParam decoderParam = new DecoderParam();
        decoderParam.SPS = SPS;
        decoderParam.PPS = PPS;
        decoderParam.VPS_SPS_PPS = VPS_SPS_PPS;
        decoderParam.decoderType = decoderType;
        decoderParam.width = width;
        decoderParam.height = height;
        decoderParam.fps = fps;
        return InitDecoder(decoderParam);
    }

    /**
     * Release runs under the same lock as DecodeFrame, so a decode in progress finishes first.
     * Afterwards DecodeFrame returns VALUE_NULL until Start succeeds again.
     */
    public void Stop() {

        //  停止解码器
        synchronized (this) {
            if (mMediaCodec != null)
            {
                mMediaCodec.stop();
                mMediaCodec.release();
                mMediaCodec = null;
            }
        }

        mSurfaceTexture = null;
        mSurface = null;
    }

    /**
     * Must run on the GL thread that owns the texture, usually once per drawn frame; when no new
     * frame has been decoded, the call does nothing.
     */
    public int UpdateImage()
    {
        if (mNeedUpdateTexture && mSurfaceTexture !=null) {
            mSurfaceTexture.updateTexImage();
            mNeedUpdateTexture = false;
        }
        return SUCCESS;
    }

    public int Start(byte[] SPS, byte[] PPS, byte[]VPS_SPS_PPS, int decoderType, int width, int height, int fps, int gl_texture)
    {

        // Ids of 0 or less are rejected, which includes the -1 that CreateOpenglTexture returns
        // for an unknown GL version.
        if (gl_texture <= 0) {
            return VALUE_NULL;
        }

        //  由纹理创建surface对象并保存
        SetSurfaceTexture(gl_texture);

        //  初始化解码器
        DecoderParam decoderParam = new DecoderParam();
        decoderParam.SPS = SPS;
        decoderParam.PPS = PPS;
        decoderParam.VPS_SPS_PPS = VPS_SPS_PPS;
        decoderParam.decoderType = decoderType;
        decoderParam.width = width;
        decoderParam.height = height;
        decoderParam.fps = fps;
        return InitDecoder(decoderParam);
    }
}
