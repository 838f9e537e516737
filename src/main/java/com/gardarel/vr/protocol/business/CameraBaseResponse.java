package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.TecheErrorMsg;

/**
 * @desc: VR相机的接口输出基类 (non-generic form of CameraBaseResponseGeneric; subclasses declare
 * their own public results field)
 */
public class CameraBaseResponse {
    /**
     * As in JSON-RPC, check error before reading the subclass's results.
     */
    public TecheErrorMsg error;

    private String id;
    private String name;
    /**
     * "done", "inProgress" or "error".
     */
    private String state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
