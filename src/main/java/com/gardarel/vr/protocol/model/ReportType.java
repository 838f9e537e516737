package com.gardarel.vr.protocol.model;

/**
 * One report reason: its code, sent back with doReport, and the text shown.
 */
public class ReportType {
    private Integer type;
    private String content;

    public Integer getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
