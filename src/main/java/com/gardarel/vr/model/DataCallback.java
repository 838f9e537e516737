/*
 * Reports one request's BaseResultBean, or a failure that carries no detail.
 */
package com.gardarel.vr.model;

import com.gardarel.vr.bean.BaseResultBean;

public interface DataCallback<T> {

    void onFailure();

    void onSuccess(BaseResultBean<T> data);

}
