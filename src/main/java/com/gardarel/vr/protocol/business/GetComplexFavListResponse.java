/*
 * Favourites response that splits its results into two lists: FavShow items in showList and
 * FavVideo items in videoList.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.FavShow;
import com.gardarel.vr.protocol.model.FavVideo;

import java.util.List;

public class GetComplexFavListResponse extends BaseResponse {

    private List<FavShow> showList;
    /**
     * Either list is null if never set, and each getter returns the stored list itself.
     */
    private List<FavVideo> videoList;

    public List<FavShow> getShowList() {
        return showList;
    }

    public List<FavVideo> getVideoList() {
        return videoList;
    }

    public void setShowList(List<FavShow> showList) {
        this.showList = showList;
    }

    public void setVideoList(List<FavVideo> videoList) {
        this.videoList = videoList;
    }
}
