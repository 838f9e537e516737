package com.gardarel.vr.protocol.business;

/**
 * Request of /Gardarel/VRHome/getChannel: no fields of its own, only the common client fields.
 */
public class GetChannelRequest extends BaseRequest {
}
