/*
 * Page of LiveInfo items; the paging fields start at 10 per page, page 1 and 5 pages.
 */
package com.gardarel.vr.protocol.vrmodel;

import com.gardarel.vr.protocol.business.BaseResponse;

import java.util.List;

public class LiveListResponse extends BaseResponse {
    public List<LiveInfo> data;

	public int count = 10;
	public int total;// 总数量
	public int pageIndex = 1;
	public int totalPage = 5;
}
