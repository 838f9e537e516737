/*
 * Tag with a numeric id, its category code and display text.
 */
package com.gardarel.vr.protocol.vrmodel;

public class VRTag {
	
	/**
	 * 标签id
	 */
	public int id;
	
	/**
	 * 分类
	 */
	public int obj_type;
	
	/**
	 * 标签名称
	 */
	public String content;


}
