package com.gardarel.vr.protocol.model;

/**
 * One labelled line of a finance record.
 */
public class KeyValue {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
