/*
 * Describes one font entry: its id and name, a file and file URL, a thumbnail and thumbnail URL, a
 * sequence number, creation and update times, and a downloading flag. Every field is private and
 * reached only through its getter and setter, which store and return values unchanged.
 */
package com.gardarel.vr.protocol.model;

public class TextFont {

    private String create_time;
    /**
     * This boxed Boolean starts false, so a fresh object reads as not downloading, but passing
     * null to setDownloading makes it null.
     */
    private Boolean downloading = false;
    /**
     * file and file_url are stored separately, as are thumb and thumb_url, and nothing here
     * derives one from the other.
     */
    private String file;
    private String file_url;
    private String id;
    private String name;
    private Integer sequence;
    private String thumb;
    private String thumb_url;
    private String update_time;

    public String getCreate_time() {
        return create_time;
    }

    public Boolean getDownloading() {
        return downloading;
    }

    public String getFile() {
        return file;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getSequence() {
        return sequence;
    }

    public String getThumb() {
        return thumb;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDownloading(Boolean downloading) {
        this.downloading = downloading;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

}
