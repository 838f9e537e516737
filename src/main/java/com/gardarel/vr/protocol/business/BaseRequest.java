/*
 * Common parent of business requests; holds shared like-status codes.
 */
package com.gardarel.vr.protocol.business;

/**
 * @desc: 业务的接口输入基类
 */
public class BaseRequest {
    /**
     * 是否点过赞的状态值
     */
    public static final int DO_PRAISE = 1;
    public static final int CANCEL_PRAISE = 2;
}
