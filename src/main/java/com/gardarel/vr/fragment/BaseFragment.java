/*
 * Gives subclass fragments a shared ApiClient and do-nothing request callbacks to override. The
 * client receives this fragment as both its request-state and its response listener, so results of
 * calls made through request arrive in onResponse or onError.
 */
package com.gardarel.vr.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lib.ui.photo.PhotoFragment;
import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.request.ApiRequest;

public class BaseFragment extends PhotoFragment implements ApiRequest.RequestStateListener, ApiRequest.ResponseListener {

    protected ApiClient request;

    private void initRequest() {
        this.request = new ApiClient(activity, this, this);
    }

    protected void showToast(String msg) {
        this.presenter.showNonEmptyToast(msg);
    }

    protected void showAlert(String msg) {
        this.presenter.showToast(msg);
    }

    @Override
    public void onRequestBegin() {
    }

    @Override
    public void onRequestComplete() {
    }

    @Override
    public void onError(int requestType) {
    }

    @Override
    public void onResponse(int requestType, Object o) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Built before the parent creates the view, so the client exists by the time subclasses
        // start requests in onActivityCreated.
        initRequest();
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
