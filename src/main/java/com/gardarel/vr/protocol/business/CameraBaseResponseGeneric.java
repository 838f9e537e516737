/*
 * Generic camera response that parses a typed results payload next to id, name, state and an error
 * object. When the call fails, error holds the failure details.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.TecheErrorMsg;

/**
 * @desc: VR相机的接口输出基类
 */
public class CameraBaseResponseGeneric<T> {
    /**
     * The error field is public while the other fields are private, so callers read it directly.
     */
    public TecheErrorMsg error;

    /**
     * T is chosen by the caller, so a different response class is not needed for each camera
     * method.
     */
    private T results;
    private String id;
    private String name;
    private String state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public T getResults() {
        return results;
    }

    public void setResults(T results) {
        this.results = results;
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
