// Stand-in for the media SDK's media source (not served here): the member this app reads.
package app.media.base.core.player.source.model;

public interface MediaSource {

    /** Paths or URLs of the media parts to play. */
    String[] getUrlsForPlay();
}
