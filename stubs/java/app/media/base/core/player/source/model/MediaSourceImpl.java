// Stand-in for the media SDK's media source implementation (not served here): play URLs and per-part video parameters.
package app.media.base.core.player.source.model;

import com.melsatra.insta360.basemedia.ui.player.video.IVideoParams;

import java.util.ArrayList;
import java.util.List;

public class MediaSourceImpl implements MediaSource {

    public List<IVideoParams> videoParams = new ArrayList<>();
    private final String[] urls;

    public MediaSourceImpl(String... urls) {
        this.urls = urls == null ? new String[0] : urls.clone();
    }

    @Override
    public String[] getUrlsForPlay() {
        return urls.clone();
    }
}
