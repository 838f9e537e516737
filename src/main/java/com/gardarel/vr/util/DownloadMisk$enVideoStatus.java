/*
 * Lists download states, each paired with an integer code from 0 to 7 in declaration order.
 */
package com.gardarel.vr.util;

public enum  DownloadMisk$enVideoStatus {
    DOWNED(0),
    UNDOWNED(1),
    DOWNING(2),
    PAUSE(3),
    PREPARE(4),
    UNKNOWN(5),
    TIMEOUT(6),
    WAITTING(7);

    private int code;

    DownloadMisk$enVideoStatus(int code) {
        this.code = code;
    }
}
