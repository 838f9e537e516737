/*
 * Describes one menu group of a panorama work: int gid and pid, a title and a list of MenuScene
 * entries, all behind plain accessors. MenuSettingRequest.MenuGroup holds a list of these groups,
 * so a request nests request, group list, then scenes. MenuScene is a static nested class, so its
 * instances need no enclosing MenuSettingData and can be created on their own.
 */
package com.gardarel.vr.protocol.model;

import java.util.List;

public class MenuSettingData {
    private int gid;
    private int pid;
    private String title;
    private List<MenuScene> scenes;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MenuScene> getScenes() {
        return scenes;
    }

    public void setScenes(List<MenuScene> scenes) {
        this.scenes = scenes;
    }

    /**
     * Each scene carries its own id, title, thumbnail string and double coordinates; media_id is
     * an int, so an unset value reads as 0, the same as the first media index.
     */
    public static class MenuScene {
        private String id;
        private int media_id;//场景在全景作品中所属的媒体序列编号（从0开始）
        private String title;
        private String thumburl;
        private double longitude;
        private double latitude;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getMedia_id() {
            return media_id;
        }

        public void setMedia_id(int media_id) {
            this.media_id = media_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumburl() {
            return thumburl;
        }

        public void setThumburl(String thumburl) {
            this.thumburl = thumburl;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }
    }


}
