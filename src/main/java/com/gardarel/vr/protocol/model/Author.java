/*
 * Holds an author's nickname, head image URL, designer status and four counts, each through a
 * plain getter and setter with no checks.
 */
package com.gardarel.vr.protocol.model;

/**
 * 作者信息
 */
public class Author {

  /**
   * Values for show_designer_status; the setter does not enforce them, so null or other integers
   * can be stored.
   */
  public static final int SHOW_DESIGNER_STATUS_IS_DESIGNER = 1;
  public static final int SHOW_DESIGNER_STATUS_NOT_DESIGNER = 0;

  private String headimgurl;

  /**
   * Counts (record_count, show_count, video_count, use_count) are Strings, so a numeric sum or
   * comparison needs parsing first, and a non-numeric value would make Integer.parseInt throw.
   */
  private String record_count;

  private String nickname;
  private Integer show_designer_status;
  private String show_count;
  private String video_count;
  private String use_count;

  public String getHeadimgurl() {
    return headimgurl;
  }

  public String getNickname() {
    return nickname;
  }

  public String getRecord_count() {
    return record_count;
  }

  public String getShow_count() {
    return show_count;
  }

  public Integer getShow_designer_status() {
    return show_designer_status;
  }

  public String getUse_count() {
    return use_count;
  }

  public String getVideo_count() {
    return video_count;
  }

  public void setHeadimgurl(String headimgurl) {
    this.headimgurl = headimgurl;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public void setRecord_count(String record_count) {
    this.record_count = record_count;
  }

  public void setShow_count(String show_count) {
    this.show_count = show_count;
  }

  public void setShow_designer_status(Integer show_designer_status) {
    this.show_designer_status = show_designer_status;
  }

  public void setUse_count(String use_count) {
    this.use_count = use_count;
  }

  public void setVideo_count(String video_count) {
    this.video_count = video_count;
  }
}
