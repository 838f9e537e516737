// Stand-in for the TakePhoto library's general options (not served here): only the members this app calls.
package com.jph.takephoto.model;

import java.io.Serializable;

/** correctImage: turn captured photos upright according to their EXIF orientation. */
public class TakePhotoOptions implements Serializable {
    private boolean correctImage;

    public boolean isCorrectImage() { return correctImage; }

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setCorrectImage(boolean correctImage) { options.correctImage = correctImage; return this; }
        public TakePhotoOptions create() { return options; }
    }
}
