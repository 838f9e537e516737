/*
 * Its defaults make a new instance a JSON-RPC 2.0 "ping" call with id 101.
 */
package com.gardarel.vr.protocol.business;

/**
 * @desc: VR相机的接口输入基类
 */
public class CameraBaseRequest {
    public int id = 101;
    public String jsonrpc = "2.0";
    public String method = "ping";
}
