/*
 * Groups one anchor, a banner list and several single info objects behind plain accessors. It also
 * has a public int android_count and three update_url_ strings, which are read and written
 * directly with no accessors. Objects and the list are stored by reference as given.
 */
package com.gardarel.vr.protocol.model;

import java.util.List;

public class AnchorAndBannerList {


  /**
   * Primitive int, so it reads 0 rather than null when never assigned.
   */
  public int android_count;
  public String update_url_lyj;
  public String update_url_teche;
  public String update_url_pi;

  private Anchor anchorInfo;

  /**
   * The setter keeps the caller's list itself, so later adds or removes through that list show
   * here; null stays null rather than becoming empty.
   */
  private List<Banner> bannerList;
  private ClosestDistrict closestDistrictInfo;
  private ContactUs contactUs;
  private AdvInfo advInfo;
  private VersionInfo versionInfo;
  private PanoDemo demo;

  public AdvInfo getAdvInfo() {
    return advInfo;
  }

  public Anchor getAnchorInfo() {
    return anchorInfo;
  }

  public List<Banner> getBannerList() {
    return bannerList;
  }

  public ClosestDistrict getClosestDistrictInfo() {
    return closestDistrictInfo;
  }

  public ContactUs getContactUs() {
    return contactUs;
  }

  public PanoDemo getDemo() {
    return demo;
  }

  public VersionInfo getVersionInfo() {
    return versionInfo;
  }

  public void setAdvInfo(AdvInfo advInfo) {
    this.advInfo = advInfo;
  }

  public void setAnchorInfo(Anchor anchorInfo) {
    this.anchorInfo = anchorInfo;
  }

  public void setBannerList(List<Banner> bannerList) {
    this.bannerList = bannerList;
  }

  public void setClosestDistrictInfo(ClosestDistrict closestDistrictInfo) {
    this.closestDistrictInfo = closestDistrictInfo;
  }

  public void setContactUs(ContactUs contactUs) {
    this.contactUs = contactUs;
  }

  public void setDemo(PanoDemo demo) {
    this.demo = demo;
  }

  public void setVersionInfo(VersionInfo versionInfo) {
    this.versionInfo = versionInfo;
  }
}
