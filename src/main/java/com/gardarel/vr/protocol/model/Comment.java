package com.gardarel.vr.protocol.model;

/**
 * One comment; the text, time and praise state come from BaseModel, the writer is anchor_info.
 */
public class Comment extends BaseModel {
    private Anchor anchor_info;

    public Anchor getAnchor_info() {
        return anchor_info;
    }

    public void setAnchor_info(Anchor anchor_info) {
        this.anchor_info = anchor_info;
    }
}
