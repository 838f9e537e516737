/*
 * Holds one heartbeat status report: battery, storage, recording and streaming times, position and
 * flags. Every field is private and is reached only through a matching getter and setter that
 * store or return the value unchanged, with no validation. Unlike several neighbouring result
 * types, this class does not extend CameraBaseResponse.
 */
package com.gardarel.vr.protocol.model;

public class GetHeartResult {

    /**
     * Time values come in two forms: lapseTime, pushTime and videoTime are kept as text, while
     * currentTime is a long, so callers must parse or format the string ones themselves.
     */
    private String lapseTime;
    private boolean lowMemory;   // 内存不足
    private int battery; // 电池容量
    private boolean checkTime;  // 是否需要同步时间
    private int code;   // 心跳错误码
    private long currentTime;   // 当前视频（拍照）时长
    /**
     * Latitude and longitude are long integers, so they hold whole numbers only;
     * MenuSettingData.MenuScene keeps its coordinates as double instead.
     */
    private long latitude;      // 纬度
    private long longitude;     // 经度
    private boolean pushStream; // 是否推流
    private String pushTime;    // 推流时长
    /**
     * The three SD card values are plain ints with no unit conversion here; available and total
     * size are stored exactly as sent.
     */
    private int sdAvailableSize;    // sd卡剩余空间
    private int sdCritical; // sd卡容量危机标志
    private int sdTotalSize;    // sd卡总大小
    /**
     * tick is stored as given; nothing in this class increments it.
     */
    private int tick;   // 心跳计数器
    private int tourCount;
    private boolean tourState;
    private String videoTime;

    public String getLapseTime() {
        return lapseTime;
    }

    public void setLapseTime(String lapseTime) {
        this.lapseTime = lapseTime;
    }

    /**
     * Boolean getters use the get prefix rather than is and return the raw flag; an absent value
     * defaults to false.
     */
    public boolean getLowMemory() {
        return lowMemory;
    }

    public void setLowMemory(boolean lowMemory) {
        this.lowMemory = lowMemory;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public boolean getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(boolean checkTime) {
        this.checkTime = checkTime;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getLatitude() {
        return latitude;
    }

    public void setLatitude(long latitude) {
        this.latitude = latitude;
    }

    public long getLongitude() {
        return longitude;
    }

    public void setLongitude(long longitude) {
        this.longitude = longitude;
    }

    public boolean getPushStream() {
        return pushStream;
    }

    public void setPushStream(boolean pushStream) {
        this.pushStream = pushStream;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public int getSdAvailableSize() {
        return sdAvailableSize;
    }

    public void setSdAvailableSize(int sdAvailableSize) {
        this.sdAvailableSize = sdAvailableSize;
    }

    public int getSdCritical() {
        return sdCritical;
    }

    public void setSdCritical(int sdCritical) {
        this.sdCritical = sdCritical;
    }

    public int getSdTotalSize() {
        return sdTotalSize;
    }

    public void setSdTotalSize(int sdTotalSize) {
        this.sdTotalSize = sdTotalSize;
    }

    public int getTick() {
        return tick;
    }

    public void setTick(int tick) {
        this.tick = tick;
    }

    public int getTourCount() {
        return tourCount;
    }

    public void setTourCount(int tourCount) {
        this.tourCount = tourCount;
    }

    public boolean getTourState() {
        return tourState;
    }

    public void setTourState(boolean tourState) {
        this.tourState = tourState;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }
}
