package app.codec;

/**
 * Codecs report through a listener attached here; CodecListener declares no callbacks.
 */
public interface Codec {
    void attachListener(CodecListener codecListener);

    public interface CodecListener {
    }
}
