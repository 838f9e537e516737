/*
 * Returns show meta items as a List of SecondItem under the name haveTimeList, rather than in a
 * data field as sibling responses do.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.SecondItem;

import java.util.List;

/**
 * 获取博文数据
 */
public class GetShowMetaListResponse extends BaseResponse{
    /**
     * Nullable; stays null until setHaveTimeList is called.
     */
    private List<SecondItem> haveTimeList;
    public List<SecondItem> getHaveTimeList() {
        return haveTimeList;
    }

    public void setHaveTimeList(List<SecondItem> haveTimeList) {
        this.haveTimeList = haveTimeList;
    }
}
