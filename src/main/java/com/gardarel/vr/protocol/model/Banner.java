/*
 * Holds one banner entry as Strings plus an Integer obj_type, each with a plain getter and setter
 * and no validation; all fields start null.
 */
package com.gardarel.vr.protocol.model;

public class Banner {


  private String image_id;
  private String url;
  private String title;
  /**
   * img_url and image_url are separate fields with separate accessors, and neither is filled from
   * the other; url and click_url are likewise independent.
   */
  private String img_url;
  /**
   * Times are plain Strings with no parsing here.
   */
  private String update_time;
  private String create_time;
  private String platform;

  /**
   * The only non-String field; unboxing a null obj_type to int throws NullPointerException.
   */
  private Integer obj_type;
  /**
   * Kept as a String, so ordering banners by it with compareTo is lexicographic: "10" sorts before
   * "9" unless the value is parsed first.
   */
  private String sequence;

  private String image_url;

  private String login_status;
  private String click_url;

  public String getClick_url() {
    return click_url;
  }

  public String getCreate_time() {
    return create_time;
  }

  public String getImage_id() {
    return image_id;
  }

  public String getImage_url() {
    return image_url;
  }

  public String getImg_url() {
    return img_url;
  }

  public String getLogin_status() {
    return login_status;
  }

  public Integer getObj_type() {
    return obj_type;
  }

  public String getPlatform() {
    return platform;
  }

  public String getSequence() {
    return sequence;
  }

  public String getTitle() {
    return title;
  }

  public String getUpdate_time() {
    return update_time;
  }

  public String getUrl() {
    return url;
  }

  public void setClick_url(String click_url) {
    this.click_url = click_url;
  }

  public void setCreate_time(String create_time) {
    this.create_time = create_time;
  }

  public void setImage_id(String image_id) {
    this.image_id = image_id;
  }

  public void setImage_url(String image_url) {
    this.image_url = image_url;
  }

  public void setImg_url(String img_url) {
    this.img_url = img_url;
  }

  public void setLogin_status(String login_status) {
    this.login_status = login_status;
  }

  public void setObj_type(Integer obj_type) {
    this.obj_type = obj_type;
  }

  public void setPlatform(String platform) {
    this.platform = platform;
  }

  public void setSequence(String sequence) {
    this.sequence = sequence;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setUpdate_time(String update_time) {
    this.update_time = update_time;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
