package com.gardarel.vr;

/**
 * Ids of the bindable properties and binding variables. 0 stands for every property at once.
 * data, errorCode and errorMsg keep the values BaseResultBean passes to notifyPropertyChanged.
 */
public class BR {
    public static final int _all = 0;
    public static final int adapter = 1;
    public static final int bean = 2;
    public static final int data = 3;
    public static final int errorCode = 4;
    public static final int errorMsg = 5;
    public static final int project = 6;
    public static final int viewModel = 7;
    public static final int anchor = 8;
    public static final int message = 9;
    public static final int type = 10;

    /** Names by id, for DataBinderMapperImpl.convertBrIdToString. */
    static final String[] NAMES = {"_all", "adapter", "bean", "data", "errorCode", "errorMsg",
            "project", "viewModel", "anchor", "message", "type"};
}
