package com.gardarel.vr.protocol.model;

import java.util.ArrayList;

/**
 * infos starts empty. Add each item name to query before sending.
 */
public class CurrentStateInfosRequest {
    // 支持单独查询 iso shutter whiteBalance wifi info 拍摄模式储存剩余空间等信息
    public ArrayList<String> infos = new ArrayList<>();
}
