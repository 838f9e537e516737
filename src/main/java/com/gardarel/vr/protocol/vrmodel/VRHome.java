package com.gardarel.vr.protocol.vrmodel;

import java.util.List;

/*
* 获取首页标签
* */

public class VRHome {

	/*
	* 分类名称
	* */
	public String name;
	/*
	* 分类编号
	* */
	public int obj_type;
	/*
	* get_type=2 时代表 分类下的子标签
	* */
	public List<VRTag> tags;
	
	
}
