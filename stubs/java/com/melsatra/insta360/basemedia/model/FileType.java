// Stand-in for the media SDK's media file kinds (not served here): only the kind this app names.
package com.melsatra.insta360.basemedia.model;

public enum FileType {
    VR360
}
