package com.gardarel.vr.protocol.article;

import java.io.Serializable;

/**
 * A link block for an article: the title shown and the address; passed between screens as an
 * Intent extra.
 */
public class LinkContent implements Serializable {
    public String title;
    public String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
