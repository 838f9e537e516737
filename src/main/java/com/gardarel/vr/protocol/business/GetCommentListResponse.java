package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.Comment;

import java.util.List;

/**
 * One page of comments; count is the comment total shown in the header, total the
 * page bound the paging checks.
 */
public class GetCommentListResponse extends BaseResponse {
    private List<Comment> data;
    private Integer count;
    private Integer total;

    public List<Comment> getData() {
        return data;
    }

    public void setData(List<Comment> data) {
        this.data = data;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
