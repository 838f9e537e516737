/*
 * Holds a krpano_id and a single data String, so any structured content has to be serialized into
 * that string before setData.
 */
package com.gardarel.vr.protocol.business;

public class SetGroupSceneSeqRequest extends BaseRequest {
    private String data;
    private String krpano_id;

    public String getData() {
        return data;
    }

    public String getKrpano_id() {
        return krpano_id;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setKrpano_id(String krpano_id) {
        this.krpano_id = krpano_id;
    }
}
