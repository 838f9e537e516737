/*
 * Generic response wrapper. Only errorCode, errorMsg and data are @Bindable and notify
 * data-binding observers when set. status, info, id, count and total are plain public fields, so
 * changing them refreshes no bound view.
 */
package com.gardarel.vr.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

public class BaseResultBean<T> extends BaseObservable {
    private int errorCode;
    private String errorMsg;
    private T data;
    public int status;
    public String info;
    public String id;
    public int count;
    public int total;


    @Bindable
    public T getData() {
        return data;
    }

    @Bindable
    public int getErrorCode() {
        return errorCode;
    }

    @Bindable
    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Each setter stores the value before it notifies, so an observer that reads the getter during
     * the notification already sees the new value.
     */
    public void setData(T data) {
        this.data = data;
        // generated binding id for "data"
        notifyPropertyChanged(3);
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        // generated binding id for "errorCode"
        notifyPropertyChanged(4);
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        // generated binding id for "errorMsg"
        notifyPropertyChanged(5);
    }
}
