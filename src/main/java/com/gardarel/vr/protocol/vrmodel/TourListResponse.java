/*
 * Page of Project items; the paging fields start at 10 per page, page 1 and 5 pages, with no
 * total.
 */
package com.gardarel.vr.protocol.vrmodel;

import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.model.Project;

import java.util.List;

public class TourListResponse extends BaseResponse {

	public List<Project> data;

	public int count = 10;
	public int pageIndex = 1;
	public int totalPage = 5;
}
