/*
 * Holds four URL strings, each with a plain getter and setter and no validation. Each field stays
 * null until its setter runs, and any string, empty included, is kept as given.
 */
package com.gardarel.vr.protocol.model;

/** 广告 */
public class AdvInfo {

  private String image_url;

  private String big_image_url;

  private String mid_image_url;

  private String url;

  public String getBig_image_url() {
    return big_image_url;
  }

  public String getImage_url() {
    return image_url;
  }

  public String getMid_image_url() {
    return mid_image_url;
  }

  public String getUrl() {
    return url;
  }

  public void setBig_image_url(String big_image_url) {
    this.big_image_url = big_image_url;
  }

  public void setImage_url(String image_url) {
    this.image_url = image_url;
  }

  public void setMid_image_url(String mid_image_url) {
    this.mid_image_url = mid_image_url;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
