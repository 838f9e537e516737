package com.gardarel.vr.request;

/**
 * The listener types of ApiRequest under the names the dialogs import; an implementation of either
 * is accepted wherever ApiClient takes the ApiRequest type.
 */
public class RequestCallbacks {

    public interface RequestStateListener extends ApiRequest.RequestStateListener {
    }

    public interface ResponseListener extends ApiRequest.ResponseListener {
    }
}
