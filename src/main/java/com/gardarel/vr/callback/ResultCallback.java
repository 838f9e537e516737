/*
 * Callback that receives a result bean, or a failure without one.
 */
package com.gardarel.vr.callback;

import com.gardarel.vr.bean.BaseResultBean;

public interface ResultCallback {
	void onResult(BaseResultBean ret);
	void onFailure();
}
