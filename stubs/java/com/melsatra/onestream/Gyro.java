// Stand-in for the stream SDK's gyro data holder (not served here): only the nested type this app names.
package com.melsatra.onestream;

public class Gyro {

    /** Gyro layout of a camera model. */
    public enum GyroType {
        Unknown,
        OneR,
        One2
    }
}
