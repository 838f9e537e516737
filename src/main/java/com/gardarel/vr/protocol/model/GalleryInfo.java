/*
 * Maps one row of the xUtils gallery table: each annotated field is a column and id is the primary
 * key. The table's creation hook adds a unique index on (name, fileUrl), so inserting a second row
 * with the same name and fileUrl fails. equals and hashCode use only id, so objects with different
 * file data but the same id count as equal, and all objects whose id is still 0 compare equal.
 */
package com.gardarel.vr.protocol.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "gallery", onCreated = "CREATE UNIQUE INDEX index_name ON gallery(name,fileUrl)")
public class GalleryInfo {


    @Column(name = "id", isId = true)
    private long id;

    @Column(name = "dateTimeZone")
    private String dateTimeZone;

    @Column(name = "duration")
    private String duration;

    @Column(name = "fileUrl")
    private String fileUrl;

    @Column(name = "height")
    private int height;

    @Column(name = "isTour")
    private boolean isTour;

    /**
     * lat and lng are longs, as in Entries, so they hold whole numbers only.
     */
    @Column(name = "lat")
    private long lat;

    @Column(name = "lng")
    private long lng;

    @Column(name = "mediaId")
    private int mediaId;

    @Column(name = "name")
    private String name;

    /**
     * An int, while Entries keeps size as a long; a file over Integer.MAX_VALUE bytes, about 2 GB,
     * would not fit when copied across.
     */
    @Column(name = "size")
    private int size;

    @Column(name = "thumbnail")
    private String thumbnail;

    @Column(name = "width")
    private int width;

    public String getDateTimeZone() {
        return dateTimeZone;
    }

    public String getDuration() {
        return duration;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public long getLat() {
        return lat;
    }

    public long getLng() {
        return lng;
    }

    public int getMediaId() {
        return mediaId;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getWidth() {
        return width;
    }

    public boolean isTour() {
        return isTour;
    }

    public void setDateTimeZone(String dateTimeZone) {
        this.dateTimeZone = dateTimeZone;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLat(long lat) {
        this.lat = lat;
    }

    public void setLng(long lng) {
        this.lng = lng;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Paired with isTour, so bean tools see the property as tour, not isTour.
     */
    public void setTour(boolean tour) {
        isTour = tour;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GalleryInfo)) return false;

        GalleryInfo that = (GalleryInfo) o;

        // Identity is the row id alone, so set id before putting these in hash sets or maps, or
        // they collide at 0.
        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the same way Long.hashCode does: id 5 gives 5, and id
        // 2^32 gives 1, the high word 1 xor the low word 0.
        return (int) (id ^ (id >>> 32));
    }
}
