/*
 * Builds each live-chat row as one spannable line. The line starts with a clickable sender prefix,
 * followed by a tip sentence, a gift sentence, an image or plain text. The result goes through the
 * emoji parser and gets a SpanClickMovement so that the sender link reacts to touch. spanListener
 * is read while each row is built, so it has to be set before rows bind if sender taps are to
 * reach it. addMessage puts each new message at index 0.
 */
package com.gardarel.vr.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lib.tiny3rd.image.ImageLoader2;
import com.gardarel.vr.R;
import com.gardarel.vr.immerse.links.LinkSpan;
import com.gardarel.vr.immerse.links.SpanClickListener;
import com.gardarel.vr.immerse.links.SpanClickMovement;
import com.gardarel.vr.protocol.vrmodel.LiveInfo;
import com.gardarel.vr.util.TimeFormat;
import com.gardarel.vr.widget.emoji.EmojiParser;

import java.util.List;

public class LiveMessageAdapter extends BaseQuickAdapter<LiveInfo, BaseViewHolder> {

    private Context context;
    public SpanClickListener spanListener;

    public LiveMessageAdapter(int layoutResId, List<LiveInfo> data, Context context) {
        super(layoutResId, data);

        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveInfo item) {
        helper.a(R.id.whitePanel);

        TextView tv = helper.b(R.id.messageTxt);
        SpannableStringBuilder sb = new SpannableStringBuilder();

        // The nickname from anchorInfo wins over item.name whenever both anchorInfo and its data
        // are present.
        String userName = item.name;
        if (item.anchorInfo != null && item.anchorInfo.data != null) {
            userName = item.anchorInfo.data.getNickname();
        }
        // The whole "name: " prefix, colon and space included, carries one LinkSpan with the
        // anchor id and type 0.
        sb.append(buildUserSpan(userName + ": ", item.anchor_id, 0));

        if (item.objInfo != null) {
            // A positive money value marks a tip. The red colour starts two characters after "一个",
            // so it covers the amount and the rest of the sentence; money 5 colours "5元的红包".
            if (item.money > 0) {
                SpannableString spannableString = new SpannableString("赞赏了" + item.objInfo.nickname + "一个" + item.money + "元的红包");
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4B4B")), spannableString.toString().indexOf("一个") + 2, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sb.append(spannableString);
            } else {
                // A zero or negative money value is a gift. The colour starts right after the
                // three characters of "送出了", so only the gift name is red.
                SpannableString spannableString = new SpannableString("送出了" + item.objInfo.name);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4B4B")), spannableString.toString().indexOf("送出了") + 3, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sb.append(spannableString);

                if (item.objInfo.name.equals("鲜花")) {

                } else if (item.objInfo.name.equals("啤酒")) {
                }
            }

            // itemImg gets false for tip, gift and text rows and true only when content is an
            // image URL. In that image case content is not appended, so the text holds just the
            // sender prefix.
            helper.a(R.id.itemImg, false);
        } else if (TimeFormat.isImageUrl(item.content)) {
            helper.a(R.id.itemImg, true);
            helper.a(R.id.itemImg);
            ImageView iv = helper.b(R.id.itemImg);
            ImageLoader2.loadImage(context, iv, item.content);
        } else {
            helper.a(R.id.itemImg, false);

            sb.append(item.content == null ? "" : item.content);
        }

        tv.setText(EmojiParser.parse(context, sb));

        // A new SpanClickMovement is made on every bind, given colorPrimary for both of its colour
        // arguments.
        final SpanClickMovement movement = new SpanClickMovement(R.color.colorPrimary, R.color.colorPrimary);
        tv.setMovementMethod(movement);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                movement.isTouchEnabled();
            }
        });
    }

    /**
     * The LinkSpan receives the value spanListener holds at build time. A listener assigned later
     * does not reach spans that were already built.
     */
    private SpannableString buildUserSpan(String text, String userId, int type) {
        SpannableString spanText = new SpannableString(text);
        spanText.setSpan(new LinkSpan(spanListener, type, userId, spanText),
                0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanText;
    }

    /**
     * Each message goes in at index 0, and d is called with that same index 0, so the newest
     * message appears first.
     */
    public void addMessage(LiveInfo message) {
        B.add(0, message);
        d(0);
    }
}
