/*
 * Wraps a list of EncryptH5LoginOriginData with a Long timestamp and an Integer
 * request_time_limit; all three are nullable and set only through setters.
 */
package com.gardarel.vr.protocol.model;

import java.util.List;

public class EncryptH5LoginOriginEntity
{

    private List<EncryptH5LoginOriginData> data;
    /**
     * Kept beside timestamp, but nothing here compares the two, so any time-limit check is up to
     * the caller.
     */
    private Integer request_time_limit;
    private Long timestamp;

    public List<EncryptH5LoginOriginData> getData()
    {
        return this.data;
    }

    public Integer getRequest_time_limit()
    {
        return this.request_time_limit;
    }

    public Long getTimestamp()
    {
        return this.timestamp;
    }

    public void setData(List<EncryptH5LoginOriginData> data)
    {
        this.data = data;
    }

    public void setRequest_time_limit(Integer request_time_limit)
    {
        this.request_time_limit = request_time_limit;
    }

    public void setTimestamp(Long timestamp)
    {
        this.timestamp = timestamp;
    }
}
