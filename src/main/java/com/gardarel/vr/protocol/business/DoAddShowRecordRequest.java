/*
 * Wraps a single show_id String that is reached through a getter and a setter. The value is null
 * until it is set.
 */
package com.gardarel.vr.protocol.business;

public class DoAddShowRecordRequest extends BaseRequest {
    private String show_id;

    public String getShow_id() {
        return this.show_id;
    }

    public void setShow_id(String show_id) {
        this.show_id = show_id;
    }
}
