// Stand-in for the video transcoder library's engine class (not served here; obfuscated names kept): only the nested track type this app names.
package net.ypresto.androidtranscoder.engine;

public class m {

    /** One track of a transcode. */
    public static class b_2 {
    }
}
