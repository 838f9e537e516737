package com.gardarel.vr.fragment;

/**
 * Creates the gift panel of a live show: the ranking screen (contributors and invited anchors)
 * for the show's id.
 */
public class FragmentCreator {

    public static BaseFragment newInstance(String liveId) {
        return RankingFragment.newInstance(liveId);
    }
}
