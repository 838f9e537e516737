/*
 * Holds the time and byte-count progress values of a video callback, each private with a plain
 * getter and setter. Byte counts are long, so sizes above 2147483647 fit; time and totaltime are
 * float, so fractions are kept but very large values lose precision.
 */
package com.gardarel.vr.protocol.model;

public class H5VideoCallBackData {
    private float time;
    private long totalbytes;
    private long loadedbytes;
    private float totaltime;

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public long getTotalbytes() {
        return totalbytes;
    }

    public void setTotalbytes(long totalbytes) {
        this.totalbytes = totalbytes;
    }

    public long getLoadedbytes() {
        return loadedbytes;
    }

    public void setLoadedbytes(long loadedbytes) {
        this.loadedbytes = loadedbytes;
    }

    public float getTotaltime() {
        return totaltime;
    }

    public void setTotaltime(float totaltime) {
        this.totaltime = totaltime;
    }
}
