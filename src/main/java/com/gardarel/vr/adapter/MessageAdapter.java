/*
 * Binds Message items into rows of the message layout, handing each message's desc and update time
 * to the holder. The adapter also keeps paging state for its caller: a more-data flag, a page
 * number and a page size, plus an edit-mode flag.
 */
package com.gardarel.vr.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardarel.vr.protocol.model.Message;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {

    private Boolean editMode = false;

    public MessageAdapter(List data) {
        super(com.gardarel.vr.R.layout.adapter_message_item, data);
    }

    public void setEditMode(Boolean editMode) {
        this.editMode = editMode;
    }

    private Boolean hasMore = true;
    /**
     * page starts at 1. pageSize has no setter, so it stays 10 for the adapter's lifetime.
     */
    private Integer page = 1, pageSize = 10;


    public Boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(Boolean hasMore) {
        this.hasMore = hasMore;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }


    public Integer getPageSize() {
        return pageSize;
    }

    @Override
    protected void a(BaseViewHolder helper, Message item) {
        helper.a(com.gardarel.vr.R.id.message_desc, item.getDesc());
        helper.a(com.gardarel.vr.R.id.message_create, item.getUpdate_time());
    }
}
