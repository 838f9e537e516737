/*
 * Video list item with ids, location codes and a VideoUrls record. The two constructors fill id,
 * name and thumbnail, and optionally time.
 */
package com.gardarel.vr.protocol.vrmodel;

import com.gardarel.vr.protocol.model.VideoUrls;

public class VRVideo {

	public int id;
	public String name;
	public String thumburl;

	public String shor_url_id;
	public String time;
	public int vkey;//短视频id
	public int obj_type;//1 景区 2 标签
	public int gardarel_scenic_id;//堕塔id
	public int gardarel_district_id;
	public int create_time;//时间
	public VideoUrls video;//视频地址

	public VRVideo() {
	}

	public VRVideo(int id, String name, String thumburl) {
		super();
		this.id = id;
		this.name = name;
		this.thumburl = thumburl;
	}



	/**
	 * Equality uses id only and requires the exact class, so two items with id 7 and different
	 * names are equal, and a subclass instance never equals a VRVideo.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || VRVideo.class != o.getClass())
			return false;
		VRVideo vrVideo = (VRVideo) o;
		return id == vrVideo.id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	public VRVideo(int id, String name, String thumburl, String time) {
		super();
		this.id = id;
		this.name = name;
		this.thumburl = thumburl;
		this.time = time;
	}

}
