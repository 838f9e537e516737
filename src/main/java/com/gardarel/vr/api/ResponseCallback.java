/*
 * Abstract callback that receives either a success JSON string or an error message.
 */
package com.gardarel.vr.api;

public abstract class ResponseCallback<T> {

    public abstract void onSuccess(String jsonData);

    public abstract void onFailure(String errorMessage);

}
