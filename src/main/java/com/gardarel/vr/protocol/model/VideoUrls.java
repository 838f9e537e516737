/*
 * Holds one URL string for each of seven variants and prints all of them through toString.
 */
package com.gardarel.vr.protocol.model;

public class VideoUrls {
    public String mysuper;
    public String high;
    public String smooth;
    public String original;
    public String _2K;
    public String _4K;
    public String _8K;

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes, for example mysuper='null',
        // because string concatenation turns null into "null".
        return "VideoUrls{" +
                "mysuper='" + mysuper + '\'' +
                ", high='" + high + '\'' +
                ", smooth='" + smooth + '\'' +
                ", original='" + original + '\'' +
                ", _2K='" + _2K + '\'' +
                ", _4K='" + _4K + '\'' +
                ", _8K='" + _8K + '\'' +
                '}';
    }
}
