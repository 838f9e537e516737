// Stand-in for the Banner 1.4.x click listener (not served here): only the members this app calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position is the index in the list given to setImages. */
    void OnBannerClick(int position);
}
