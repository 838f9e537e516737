package com.gardarel.vr.protocol.model;

/**
 * A push message body; extra.url is the page a tap opens.
 */
public class UmengMsg {
    private Extra extra;

    public Extra getExtra() {
        return extra;
    }

    public static class Extra {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
