package com.gardarel.vr.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One download kept in the app database: what is fetched, where it is saved and how far it got.
 */
@Table(name = "download")
public class DownloadInfo {

    @Column(name = "id", isId = true)
    public long id;

    @Column(name = "fileSize")
    public String fileSize;

    @Column(name = "url")
    public String url;

    @Column(name = "thumbUrl")
    public String thumbUrl;

    @Column(name = "label")
    public String label;

    @Column(name = "savePath")
    public String savePath;

    @Column(name = "progress")
    public long progress;

    @Column(name = "finished")
    public boolean finished;
}
