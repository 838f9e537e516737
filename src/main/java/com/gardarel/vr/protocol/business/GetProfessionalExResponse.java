/*
 * Exposes a GetProfessionalEx result through the public results field, with no accessors.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.GetProfessionalEx;

public class GetProfessionalExResponse extends CameraBaseResponse {
    public GetProfessionalEx results;
}
