/*
 * Server reply whose data holds one broadcast's full LiveData detail.
 */
package com.gardarel.vr.protocol.vrmodel;

import com.gardarel.vr.protocol.business.BaseResponse;

public class LiveResponse extends BaseResponse {
    public LiveData data;
}
