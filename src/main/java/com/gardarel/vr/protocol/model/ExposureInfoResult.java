package com.gardarel.vr.protocol.model;

// {
//         "exposureinfo": {
//         "exposure_values": 0,
//         "iso": { "min": 6.6, "max": 6061.0, "value": 38.8 },
//         "shutter": { "min": 0.000159, "max": 2.0, "value": 0.04 }
//         },
//         "isorangeinfo": { "min": 6.7452, "max": 6060.9238 }
//         }

public class ExposureInfoResult {
    /**
     * Field names follow the keys in the sample above. Both fields are null until assigned.
     */
    public ExposureRequest exposureinfo;
    public RangeLimit isorangeinfo;
}
