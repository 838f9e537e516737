/*
 * Callback with two signals, success or failure, carrying no data.
 */
package com.gardarel.vr.callback;

public interface ResponseListener {
	void onSuccess();
	void onFailure();
}
