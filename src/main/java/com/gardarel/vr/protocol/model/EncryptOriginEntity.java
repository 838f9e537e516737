/*
 * Same shape as EncryptH5LoginOriginEntity but with a single EncryptOriginData instead of a list;
 * data, timestamp and request_time_limit are nullable and unchecked.
 */
package com.gardarel.vr.protocol.model;

public class EncryptOriginEntity
{


    private EncryptOriginData data;

    private Integer request_time_limit;

    /**
     * Long rather than Integer, so values past int range fit; unboxing a null throws
     * NullPointerException.
     */
    private Long timestamp;

    public EncryptOriginData getData()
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

    public void setData(EncryptOriginData data)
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
