/*
 * Binds rows for several kinds of list, and the row layout comes from the mode passed at
 * construction rather than from each item. The constructor registers eleven view-type-to-layout
 * pairs in layoutIds. f turns the mode into a view type, d inflates the layout registered for that
 * type, and the binding method a fills the row by the same view type. The view type ignores
 * position, so every row in one adapter instance shares one layout and one binding branch.
 */
package com.gardarel.vr.adapter;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lib.tiny3rd.image.ImageLoader2;
import com.gardarel.vr.R;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.widget.MenuItemProvider;

import java.util.List;

public class FeedAdapter extends BaseQuickAdapter<BaseModel, BaseViewHolder> {

    /**
     * Fixed by the caller; f compares it against ints, so a null mode would throw when unboxed.
     */
    private Integer mode = 0;
    /**
     * Maps view type to layout resource; created by the first addItemLayout call, which the
     * constructor makes, so it exists before any row is created.
     */
    private SparseIntArray layoutIds;

    public FeedAdapter(List data, Integer mode) {
        super(data);
        this.mode = mode;

        a(new MenuItemProvider());

        // View types 1 to 4 share feed_list_item and differ only in how a fills it.
        addItemLayout(0, R.layout.feed_list_circle_item2);
        addItemLayout(1, R.layout.feed_list_item);
        addItemLayout(2, R.layout.feed_list_item);
        addItemLayout(3, R.layout.feed_list_item);
        addItemLayout(4, R.layout.feed_list_item);
        addItemLayout(5, R.layout.user_list_item);
        addItemLayout(6, R.layout.feed_fav_post_item);
        addItemLayout(7, R.layout.feed_list_post_item);
        addItemLayout(8, R.layout.feed_list_post_item2);
        addItemLayout(9, R.layout.feed_list_circle_item);
        addItemLayout(10, R.layout.blog_list_item);

    }

    @Override
    protected int f(int position) {
        if (mode == 1) return 0;
        if (mode == 2) return 1;
        if (mode == 3) return 2;
        if (mode == 4) return 3;
        if (mode == 5) return 4;
        if (mode == 6 || mode == 8) return 5;
        if (mode == 7) return 6;
        if (mode == 9) return 7;
        if (mode == 10) return 5;
        if (mode == 11) return 8;
        if (mode == 12) return 9;
        if (mode == 13) return 10;
        return 0;
    }

    /**
     * Returns -404 for a view type that was never registered.
     */
    private int getLayoutResId(int j) {
        return layoutIds.get(j, -404);
    }

    @Override
    protected BaseViewHolder d(ViewGroup parent, int viewType) {
        return c(parent, getLayoutResId(viewType));
    }

    /**
     * A second call for the same view type replaces the earlier layout.
     */
    protected void addItemLayout(int viewType, @LayoutRes int layoutResId) {
        if (layoutIds == null) {
            layoutIds = new SparseIntArray();
        }
        layoutIds.put(viewType, layoutResId);
    }

    @Override
    protected void a(BaseViewHolder helper, BaseModel item) {

        // Type 0 comes from mode 1 or any unlisted mode and fills location, description and time.
        if (helper.getItemViewType() == 0) {
            helper.a(R.id.loc_name, item.getLocation_name());
            helper.a(R.id.title, item.getDesc());
            helper.a(R.id.time, item.getCreate_time());
            helper.a(R.id.edit);
        } else if (helper.getItemViewType() == 3) {
            ImageLoader2.loadAvatar(y, (ImageView) helper.b(R.id.feed_icon), item.getHeadimgurl(), R.drawable.watermark_default_usericon);
            helper.a(R.id.nick_name, item.getNickname());
            helper.a(R.id.post_desc, item.getContent());
            // Real content uses the account_feed_desc colour; rows with fixed text (types 1, 2 and
            // 5) use account_feed_desc_default instead.
            helper.d(R.id.post_desc, y.getResources().getColor(R.color.account_feed_desc));
            helper.a(R.id.create_time, "评论了你的作品  " + item.getCreate_time());
            ImageLoader2.loadImage(y, (ImageView) helper.b(R.id.feed_thumb), item.getThumburl(), R.drawable.watermark_default_usercover);
            helper.a(R.id.feed_thumb, true);
            helper.a(R.id.feed_opt, false);
            helper.a(R.id.split_line);
        } else if (helper.getItemViewType() == 4) {
            ImageLoader2.loadAvatar(y, (ImageView) helper.b(R.id.feed_icon), item.getHeadimgurl(), R.drawable.watermark_default_usericon);
            helper.a(R.id.nick_name, item.getNickname());
            helper.a(R.id.post_desc, item.getContent());
            helper.d(R.id.post_desc, y.getResources().getColor(R.color.account_feed_desc));
            helper.a(R.id.create_time, "发布了说一说  " + item.getCreate_time());
            ImageLoader2.loadImage(y, (ImageView) helper.b(R.id.feed_thumb), item.getThumburl(), R.drawable.watermark_default_usercover);
            helper.a(R.id.feed_thumb, true);
            helper.a(R.id.feed_opt, false);
            helper.a(R.id.split_line);
        } else if (helper.getItemViewType() == 2) {
            ImageLoader2.loadAvatar(y, (ImageView) helper.b(R.id.feed_icon), item.getHeadimgurl(), R.drawable.watermark_default_usericon);
            helper.a(R.id.nick_name, item.getNickname());
            helper.a(R.id.post_desc, "赞了你的作品");
            helper.d(R.id.post_desc, y.getResources().getColor(R.color.account_feed_desc_default));
            helper.a(R.id.create_time, item.getCreate_time());
            ImageLoader2.loadImage(y, (ImageView) helper.b(R.id.feed_thumb), item.getThumburl(), R.drawable.watermark_default_usercover);
            helper.a(R.id.feed_thumb, true);
            helper.a(R.id.feed_opt, false);
            helper.a(R.id.split_line);
        } else if (helper.getItemViewType() == 1) {
            ImageLoader2.loadAvatar(y, (ImageView) helper.b(R.id.feed_icon), item.getHeadimgurl(), R.drawable.watermark_default_usericon);
            helper.a(R.id.nick_name, item.getNickname());
            helper.a(R.id.post_desc, "关注了你");
            helper.d(R.id.post_desc, y.getResources().getColor(R.color.account_feed_desc_default));
            helper.a(R.id.create_time, item.getCreate_time());
            helper.a(R.id.feed_thumb, false);
            if (mode == 2) {
                helper.a(R.id.feed_opt, true);
                TextView opt = (TextView) helper.b(R.id.feed_opt);
                // A focus of 1 means already followed and gets the muted "following" style; any
                // other value gets the "+follow" style.
                if (item.getFocus() == 1) {
                    opt.setBackground(y.getResources().getDrawable(R.drawable.btn_comment_item));
                    opt.setText("已关注");
                    opt.setTextColor(y.getResources().getColor(R.color.account_feed_focused));
                } else {
                    opt.setBackground(y.getResources().getDrawable(R.drawable.btn_follow_item));
                    opt.setText("+关注");
                    opt.setTextColor(y.getResources().getColor(R.color.account_feed_desc));
                }
                helper.a(R.id.feed_opt);
                helper.a(R.id.split_line);
            } else {
                helper.a(R.id.feed_opt, false);
            }
        } else if (helper.getItemViewType() == 5) {
            // Builds the description from two counts; for example 12 works and 3 fans give "作品：12
            // 粉丝：3".
            ImageLoader2.loadAvatar(y, (ImageView) helper.b(R.id.feed_icon), item.getHeadimgurl(), R.drawable.watermark_default_usericon);
            helper.a(R.id.nick_name, item.getNickname());
            String postCount = "作品：" + item.getPano_count();
            String fansCount = "粉丝：" + item.getFans_count();
            helper.a(R.id.post_desc, postCount + "    " + fansCount);
            helper.d(R.id.post_desc, y.getResources().getColor(R.color.account_feed_desc_default));
            helper.a(R.id.create_time, item.getCreate_time());
            // Uses the same follow-button rule as type 1, here for modes 6, 8 and 10.
            if (mode == 6 || mode == 8 || mode == 10) {
                helper.a(R.id.feed_opt, true);
                TextView opt = (TextView) helper.b(R.id.feed_opt);
                if (item.getFocus() == 1) {
                    opt.setBackground(y.getResources().getDrawable(R.drawable.btn_comment_item));
                    opt.setText("已关注");
                    opt.setTextColor(y.getResources().getColor(R.color.account_feed_focused));
                } else {
                    opt.setBackground(y.getResources().getDrawable(R.drawable.btn_follow_item));
                    opt.setText("+关注");
                    opt.setTextColor(y.getResources().getColor(R.color.account_feed_desc));
                }
                helper.a(R.id.feed_opt);
                helper.a(R.id.split_line);
            } else {
                helper.a(R.id.feed_opt, false);
            }
        } else if (helper.getItemViewType() == 6) {
            ImageLoader2.loadAvatar(y, (ImageView) helper.b(R.id.feed_icon), item.getHeadimgurl(), R.drawable.watermark_default_usericon);
            helper.a(R.id.nick_name, item.getNickname());
            ImageLoader2.loadImage(y, (ImageView) helper.b(R.id.feed_cover), item.getThumburl(), R.drawable.flat_default_image);
            helper.a(R.id.name, item.getName());
            helper.a(R.id.loc_praise, "" + item.getPraise_count());
            helper.a(R.id.loc_comments, "" + item.getComment_count());
            helper.a(R.id.loc_shares, "" + item.getShare_count());
            // Only praise == 1 counts as praised; obj_type 130 gets the blog badge and every other
            // type gets the VR badge.
            if (item.getPraise()==1) {
                helper.b(R.id.btn_like, R.drawable.icon_praise_selected);
            } else {
                helper.b(R.id.btn_like, R.drawable.icon_praise_normal);
            }
            if (item.getObj_type() == 130) {
                helper.b(R.id.feed_type, R.drawable.icon_blog_small);
            } else {
                helper.b(R.id.feed_type, R.drawable.icon_vr_small);
            }
            helper.a(R.id.like);
            helper.a(R.id.share);
            helper.a(R.id.comment);
            helper.a(R.id.split_line);
            helper.a(R.id.feed_cover);
        } else if (helper.getItemViewType() == 7) {
            // Falls back to the cover URL only when the thumbnail URL is null, not when it is
            // empty.
            ImageLoader2.loadImage(y, (ImageView) helper.b(R.id.draft_thumb), item.getThumburl() == null ? item.getCover_url() : item.getThumburl(), R.drawable.watermark_default_usercover);
            helper.a(R.id.name, item.getName());

            helper.a(R.id.btn_collide_verify);

            helper.a(R.id.btn_submit);

            helper.a(R.id.btn_del);

            // A null id marks the project title bar row.
            if (item.getId() == null) {
                helper.a(R.id.proj_title_bar);
            }

            helper.a(R.id.proj_title_bar, item.getId() == null);
            // The flag passed here is false when the row is in hot-spot editing or has no id, and
            // true otherwise.
            helper.a(R.id.btn_collide_verify, item.getEditHostSpot() || item.getId() == null ? false : true);
            helper.b(R.id.btn_del, item.hasLocation() ? R.drawable.edit_dropbox_button_normal : R.drawable.edit_save_button_normal);
            // With a location, the row shows the district name, or "已标注" (marked) when that name
            // is empty; without one it shows "未标注" (unmarked).
            if (item.hasLocation()) {
                helper.a(R.id.proj_location, TextUtils.isEmpty(item.district_name) ? "已标注" : item.district_name);
            } else {
                helper.a(R.id.proj_location, "未标注");
            }
            // In hot-spot editing the building flag sets the submit and building-state flags and
            // picks the tip text, "uploading" versus "upload complete".
            if (item.getEditHostSpot()) {
                if (item.isBuilding) {
                    helper.c(R.id.btn_submit, R.drawable.icon_list_normal);
                }
                helper.a(R.id.btn_submit, !item.isBuilding);
                helper.a(R.id.building_state, item.isBuilding);
                helper.a(R.id.tips, true);
                if (item.isBuilding) {
                    helper.a(R.id.tips, "上传中");
                } else {
                    helper.a(R.id.tips, "上传完成");
                }

                if (item.getApplyToEffect()) {
                    helper.c(R.id.btn_submit, R.drawable.icon_list_selected);
                } else {
                    helper.c(R.id.btn_submit, R.drawable.icon_list_normal);
                }
            } else {
                helper.c(R.id.btn_submit, R.drawable.edit_exit_button_normal);
                helper.a(R.id.tips, false);
            }
        } else if (helper.getItemViewType() == 8) {
            // Group row: content goes to the btn_quit_group view, and project_count is turned into
            // text for the member count.
            helper.a(R.id.btn_quit_group, item.content);
            helper.a(R.id.group_member_count, "" + item.project_count);
            helper.a(R.id.btn_group_members);
        } else if (helper.getItemViewType() == 9) {
            helper.a(R.id.btn_cancel_hs, !item.isBuilding);
            // The tip text follows the playing flag here, while the building flag drives the
            // cancel control.
            if (item.getPlaying()) {
                helper.a(R.id.tips, "上传中");
            } else {
                helper.a(R.id.tips, "上传完成");
            }
            if (item.isBuilding) {
                item.getPlaying().booleanValue();
            } else {
                // The selection icon is chosen only when the row is not building.
                if (item.getSelected()) {
                    helper.c(R.id.btn_cancel_hs, R.drawable.icon_list_selected);
                } else {
                    helper.c(R.id.btn_cancel_hs, R.drawable.icon_list_normal);
                }
            }
            helper.a(R.id.btn_cancel_hs);
            helper.a(R.id.spot_name, item.getId());
            // Obj_type 121, 130 and 10001 each pick an upload icon; other types set no icon here.
            if (121 == item.getObj_type()) {
                helper.c(R.id.draft_thumb, R.drawable.upload_360_photo_icon);
            } else if (130 == item.getObj_type()) {
                helper.c(R.id.draft_thumb, R.drawable.upload_text_icon);
            } else if (10001 == item.getObj_type()) {
                helper.c(R.id.draft_thumb, R.drawable.upload_image_icon);
            }
        } else if (helper.getItemViewType() == 10) {
            ImageLoader2.loadImage(y, (ImageView) helper.b(R.id.feed_cover), item.getCover_url(), R.drawable.flat_default_image);
            helper.a(R.id.title, item.getTitle());
            helper.a(R.id.tv_anchor_name, item.getNickname());
            // The first tag shows only when the list kept its tags, so the tag click always finds
            // one.
            boolean tagged = item.getTagList() != null && item.getTagList().size() > 0;
            helper.a(R.id.tv_node_tag, tagged ? item.getTagList().get(0).getContent() : "");
            helper.a(R.id.tv_node_tag, tagged);
            helper.a(R.id.time, item.getCreate_time());
            helper.a(R.id.loc_praise, "" + item.getPraise_count());
            // The comment count comes from discuss_count, whereas type 6 uses comment_count.
            helper.a(R.id.loc_comments, "" + item.getDiscuss_count());
            helper.a(R.id.loc_shares, "" + item.getShare_count());
            helper.a(R.id.rootView);
            helper.a(R.id.tv_anchor_name);
            helper.a(R.id.tv_node_tag);
        }
    }

}
