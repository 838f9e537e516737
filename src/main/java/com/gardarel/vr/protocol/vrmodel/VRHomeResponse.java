/*
 * Server reply whose data lists home categories, each with its tags.
 */
package com.gardarel.vr.protocol.vrmodel;

import com.gardarel.vr.protocol.business.BaseResponse;

import java.util.List;

/*
* 获取首页标签
* */
public class VRHomeResponse extends BaseResponse{

	public List<VRHome> data;
}
