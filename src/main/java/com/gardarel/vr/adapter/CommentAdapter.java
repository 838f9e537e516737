/*
 * Fills each comment row from a Comment: the author's avatar and nickname, the text run through
 * the emoji parser, the time, the like count, and a like icon chosen from the praise flag. The
 * constructor registers a MenuItemProvider before any row is bound.
 */
package com.gardarel.vr.adapter;

import android.text.SpannableStringBuilder;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lib.tiny3rd.image.ImageLoader2;
import com.gardarel.vr.R;
import com.gardarel.vr.protocol.model.Comment;
import com.gardarel.vr.widget.MenuItemProvider;
import com.gardarel.vr.widget.emoji.EmojiParser;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {

    public CommentAdapter(List<Comment> data) {
        super(R.layout.item_comment, data);
        a(new MenuItemProvider());
    }

    @Override
    protected void convert(BaseViewHolder helper, Comment item) {
        // The avatar loads only for a non-null, non-empty head image URL; otherwise the image view
        // shows the default head image.
        if (item.getAnchor_info().getHeadimgurl() != null && item.getAnchor_info().getHeadimgurl().length() > 0) {
            ImageLoader2.loadCircleImage(y, (ImageView) helper.b(R.id.userAvatar), item.getAnchor_info().getHeadimgurl(), R.drawable.account_head_def);
        } else {
            helper.c(R.id.userAvatar, R.drawable.account_head_def);
        }

        // getAnchor_info() is dereferenced here and in the avatar check above without a null test.
        // Every Comment bound here must therefore carry anchor info.
        helper.a(R.id.userName, item.getAnchor_info().getNickname());
        TextView tv = helper.b(R.id.userMsg);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Null content becomes an empty string, so the builder and the emoji parser get text on
        // this path even for comments without content.
        sb.append(item.getContent() == null ? "" : item.getContent());

        tv.setText(EmojiParser.parse(y, sb));


        helper.a(R.id.timeTxt, item.getCreate_time());
        helper.a(R.id.txtLikeCount, "" + item.getPraise_count());

        // Only a praise value of exactly 1 counts as liked. A value of 0 or any other number shows
        // the off icon.
        if (item.getPraise() == 1) {
            helper.b(R.id.likeImg, R.drawable.comment_message_remove_like_on);
        } else {
            helper.b(R.id.likeImg, R.drawable.comment_message_remove_like_off);
        }

        helper.a(R.id.likeIcon);
    }
}
