/*
 * Returns three independent resource lists for a show record: fonts, background sounds and
 * chartlets. Each list has its own getter and setter and may be null while the others are set.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.Chartlet;
import com.gardarel.vr.protocol.model.SoundItem;
import com.gardarel.vr.protocol.model.TextFont;

import java.util.List;

/** 获取字体贴图背景音乐资源 */
public class GetShowRecordResourceListResponse extends BaseResponse {
    //字体列表
    private List<TextFont> fontList;
    //背景音乐列表
    private List<SoundItem> soundList;
    //贴图列表
    private List<Chartlet> chartletList;

    /**
     * Getters return the stored list reference directly; nothing is copied or defaulted to empty.
     */
    public List<Chartlet> getChartletList() {
        return chartletList;
    }

    public List<TextFont> getFontList() {
        return fontList;
    }

    public List<SoundItem> getSoundList() {
        return soundList;
    }

    public void setChartletList(List<Chartlet> chartletList) {
        this.chartletList = chartletList;
    }

    public void setFontList(List<TextFont> fontList) {
        this.fontList = fontList;
    }

    public void setSoundList(List<SoundItem> soundList) {
        this.soundList = soundList;
    }
}
