// Stand-in for the media SDK's per-video parameters (not served here): only the members this app calls.
package com.melsatra.insta360.basemedia.ui.player.video;

public interface IVideoParams {

    /** Width of the original video in pixels. */
    int getWidthOrigin();

    /** Height of the original video in pixels. */
    int getHeightOrigin();
}
