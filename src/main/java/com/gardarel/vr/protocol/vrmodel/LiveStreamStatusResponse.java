/*
 * Server reply whose data is a single LiveInfo record.
 */
package com.gardarel.vr.protocol.vrmodel;

import com.gardarel.vr.protocol.business.BaseResponse;

public class LiveStreamStatusResponse extends BaseResponse {
    public LiveInfo data;
}
