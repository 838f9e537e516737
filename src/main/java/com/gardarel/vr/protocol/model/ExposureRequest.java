package com.gardarel.vr.protocol.model;

// {
//         "exposure_values": 0,
//         "iso": { "min": 6.6, "max": 6061.0, "value": 38.8 },
//         "shutter": { "min": 0.000159, "max": 2.0, "value": 0.04 }
//         }

public class ExposureRequest {
    public int exposurevalues;
    /**
     * iso starts non-null, but shutter starts null; check shutter before reading it.
     */
    public RangeLimit iso = new RangeLimit();
    public RangeLimit shutter;
}
