/*
 * Pairs a LetterCity list with one ClosestDistrict; the two are set independently and either may
 * be null, as nothing here initialises them.
 */
package com.gardarel.vr.protocol.model;

import java.util.List;

public class CityListAndClosestDistrict {
    private ClosestDistrict closestDistrictInfo;
    private List<LetterCity> list;

    public ClosestDistrict getClosestDistrictInfo() {
        return closestDistrictInfo;
    }

    public List<LetterCity> getList() {
        return list;
    }

    public void setClosestDistrictInfo(ClosestDistrict closestDistrictInfo) {
        this.closestDistrictInfo = closestDistrictInfo;
    }

    public void setList(List<LetterCity> list) {
        this.list = list;
    }
}
