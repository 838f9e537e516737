// Stand-in for the image-to-video creator library's frame source (not served here): the frames an ImageCompressor encodes, in order.
package xyz.jalmebex.creator;

public interface ImageSource<T> {

    /** Number of frames. */
    int count();

    /** Frame at index, or null when it cannot be read (the encoder then repeats the previous frame). */
    T get(int index);

    /** Frame width in pixels the video should have (0 = take it from the first frame). */
    int width();

    /** Frame height in pixels the video should have (0 = take it from the first frame). */
    int height();
}
