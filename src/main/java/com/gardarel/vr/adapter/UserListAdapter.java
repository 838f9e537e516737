/*
 * Shows user entries in one of two row types: a person card with a follow button, or an account
 * charge row with amount and rank. The mode given to the second constructor picks the type, except
 * that Show entries always use the person card. The adapter also carries paging state for a screen
 * that loads more rows. Its own in-flight flag is folded into isLoading, so isLoadMoreBlocked can
 * tell whether another page may be requested.
 */
package com.gardarel.vr.adapter;

import android.util.SparseIntArray;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lib.tiny3rd.image.ImageLoader2;
import com.gardarel.vr.R;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.Show;

import java.util.List;

public class UserListAdapter extends BaseQuickAdapter<BaseModel, BaseViewHolder> {
    private SparseIntArray layoutIds;
    private Boolean selectable = false;
    private Boolean enabled = true;
    private Integer pageIndex = 1, pageSize = 10;
    /**
     * -1 when built with the one-argument constructor; only the value 2 changes the row type.
     */
    private Integer mode = -1;

    /**
     * Registers only type 1. mode stays -1 here, so f never returns 2 for this adapter.
     */
    public UserListAdapter(List data) {
        super(data);
        addItemType(1, R.layout.item_person_brief);
    }

    private int getLayoutId(int viewType) {
        // Missing types fall back to -404.
        return layoutIds.get(viewType, -404);
    }

    public void setSelectable(Boolean selectable) {
        this.selectable = selectable;
    }


    @Override
    protected BaseViewHolder d(ViewGroup parent, int viewType) {
        return c(parent, getLayoutId(viewType));
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (layoutIds == null) {
            layoutIds = new SparseIntArray();
        }
        layoutIds.put(type, layoutResId);
    }

    @Override
    protected int f(int position) {

        // Show entries always get the person card, whatever the mode.
        if (B.get(position) instanceof Show)
            return 1;
        // mode is unboxed for the comparison with 2, so a mode passed to the two-argument
        // constructor must be non-null.
        if (mode == 2) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Registers both row layouts so that mode 2 can show charge rows.
     */
    public UserListAdapter(List data, Integer mode) {
        super(data);
        this.mode = mode;
        addItemType(1, R.layout.item_person_brief);
        addItemType(2, R.layout.item_account_charge);
    }


    public Boolean getEnabled() {
        return enabled;
    }

    public Boolean getSelectable() {
        return selectable;
    }

    public Integer  getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Paging state of the lists that load page by page: whether another page may follow and
     * whether one is in flight. Both are kept by the caller.
     */
    private Boolean hasMore = true, pageLoading = false;

    public Boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(Boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLoading(Boolean loading) {
        this.pageLoading = loading;
    }

    @Override
    public boolean isLoading() {
        // Either flag counts, so a page the caller marked as loading blocks load-more even when
        // the base adapter is idle.
        return pageLoading || super.isLoading();
    }

    /**
     * True while a page is in flight or after the last page, when scrolling must not load.
     */
    public boolean isLoadMoreBlocked() {
        // Also true when nothing is loading but hasMore is false, so after the last page no
        // further load starts.
        return isLoading() || !hasMore;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected void a(BaseViewHolder holder, BaseModel u) {
        if (holder.getItemViewType() == 1) {
            ImageLoader2.loadCircleImage(y, (ImageView) holder.b(R.id.head), u.getHeadimgurl(), R.drawable.avatar);
            holder.a(R.id.title, u.getNickname());
            holder.a(R.id.desc, "通讯录好友");
            // A focus value of 1 shows the followed state; any other value shows the follow
            // prompt.
            if ((u.getFocus() == 1)) {
                holder.b(R.id.follow, R.drawable.bg_focus_already);
                holder.a(R.id.follow, "已关注");
                holder.d(R.id.follow, y.getResources().getColor(R.color.activity_vip_price));
            } else {
                holder.b(R.id.follow, R.drawable.ic_btn_selector);
                holder.a(R.id.follow, "+ 关注");
                holder.d(R.id.follow, y.getResources().getColor(R.color.white));
            }
            holder.a(R.id.follow);
            holder.a(R.id.icon);

        } else if (holder.getItemViewType() == 2) {
            ImageLoader2.loadCircleImage(y, (ImageView) holder.b(R.id.head), u.getHeadimgurl(), R.drawable.avatar);
            holder.a(R.id.title, u.getNickname());
            // A null time shows an empty amount; otherwise the currency suffix is appended.
            holder.a(R.id.tv_money, u.getTime()!=null ? u.getTime()+"元": "");
            // The rank is the holder's position plus one, so the first row shows 1.
            holder.a(R.id.index, String.valueOf(holder.getAdapterPosition()+1));
            holder.a(R.id.remove);
        }
    }
}
