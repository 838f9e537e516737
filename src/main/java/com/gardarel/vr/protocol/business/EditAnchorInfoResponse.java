/*
 * Response for an anchor info edit; it adds nothing to BaseResponse.
 */
package com.gardarel.vr.protocol.business;

public class EditAnchorInfoResponse extends BaseResponse {
}
