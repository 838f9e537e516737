// Stand-in for the Umeng analytics SDK (not loadable here, and it reports to Umeng's servers): only the members this app calls.
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    private static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
