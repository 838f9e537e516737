/*
 * Reports one camera command's LyjCmdResponse, or a failure that carries no detail.
 */
package com.gardarel.vr.model;

import com.gardarel.vr.protocol.business.LyjCmdResponse;

public interface ResponseCallback {

    void onFailure();

    void onSuccess(LyjCmdResponse response);

}
