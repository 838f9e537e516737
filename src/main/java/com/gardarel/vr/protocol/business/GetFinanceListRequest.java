/*
 * Holds the filter inputs for a finance list request, added to BaseRequest with plain accessors.
 * These are a time window as start_time and end_time strings, from_id, type and sub_type, plus
 * four bNeed Integer flags.
 */
package com.gardarel.vr.protocol.business;

public class GetFinanceListRequest extends BaseRequest {
    /**
     * The times are Strings, so their format is whatever the caller supplies, and nothing here
     * checks that start_time comes before end_time.
     */
    private String end_time;
    private Integer from_id;
    private String start_time;
    private Integer sub_type;
    private Integer type;
    /**
     * The four bNeed fields are Integer rather than Boolean, so callers pass numbers, and a null
     * leaves a flag unset.
     */
    private Integer bNeedAnchorInfo;
    private Integer bNeedFromInfo;
    private Integer bNeedOrderInfo;
    private Integer bNeedShowInfo;

    public String getEnd_time() {
        return end_time;
    }

    public Integer getFrom_id() {
        return from_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public Integer getSub_type() {
        return sub_type;
    }

    public Integer getType() {
        return type;
    }

    /**
     * The accessors for the bNeed fields use a lowercase b after get and set, matching the field
     * names as written.
     */
    public Integer getbNeedAnchorInfo() {
        return bNeedAnchorInfo;
    }

    public Integer getbNeedFromInfo() {
        return bNeedFromInfo;
    }

    public Integer getbNeedOrderInfo() {
        return bNeedOrderInfo;
    }

    public Integer getbNeedShowInfo() {
        return bNeedShowInfo;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setFrom_id(Integer from_id) {
        this.from_id = from_id;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setSub_type(Integer sub_type) {
        this.sub_type = sub_type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setbNeedAnchorInfo(Integer bNeedAnchorInfo) {
        this.bNeedAnchorInfo = bNeedAnchorInfo;
    }

    public void setbNeedFromInfo(Integer bNeedFromInfo) {
        this.bNeedFromInfo = bNeedFromInfo;
    }

    public void setbNeedOrderInfo(Integer bNeedOrderInfo) {
        this.bNeedOrderInfo = bNeedOrderInfo;
    }

    public void setbNeedShowInfo(Integer bNeedShowInfo) {
        this.bNeedShowInfo = bNeedShowInfo;
    }
}
