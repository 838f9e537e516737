package com.gardarel.vr.widget.emoji;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarel.vr.protocol.model.EaseEmojicon;
import com.gardarel.vr.protocol.model.EaseEmojiconGroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji panel: a grid of the current group's emoji, the last cell being delete ("⌫"), and, when
 * there is more than one group, a row of group icons below to switch groups.
 */
public class EaseEmojiconMenu extends EaseEmojiconMenuBase {
    private static final int COLUMNS = 7;

    private final List<EaseEmojiconGroupEntity> groups = new ArrayList<>();
    private GridView grid;
    private LinearLayout tabs;
    private int currentGroup;

    public EaseEmojiconMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public EaseEmojiconMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void init(List<EaseEmojiconGroupEntity> groupList) {
        groups.clear();
        if (groupList != null) groups.addAll(groupList);
        removeAllViews();

        grid = new GridView(getContext());
        grid.setNumColumns(COLUMNS);
        grid.setGravity(Gravity.CENTER);
        grid.setVerticalSpacing(dp(6));
        grid.setSelector(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200)));

        tabs = new LinearLayout(getContext());
        tabs.setOrientation(HORIZONTAL);
        if (groups.size() > 1) {
            for (int i = 0; i < groups.size(); i++) {
                final int index = i;
                ImageView icon = new ImageView(getContext());
                icon.setPadding(dp(8), dp(4), dp(8), dp(4));
                if (groups.get(i).getIcon() != 0) icon.setImageResource(groups.get(i).getIcon());
                icon.setOnClickListener(v -> showGroup(index));
                tabs.addView(icon, new LayoutParams(dp(48), dp(36)));
            }
            addView(tabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        showGroup(0);
    }

    private void showGroup(int index) {
        currentGroup = index;
        final List<EaseEmojicon> emojis = groups.isEmpty() || groups.get(index).getEmojiconList() == null
                ? new ArrayList<>() : groups.get(index).getEmojiconList();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setBackgroundColor(i == index ? Color.LTGRAY : Color.TRANSPARENT);
        }
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return emojis.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position < emojis.size() ? emojis.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                cell.setMinHeight(dp(40));
                cell.setText(position < emojis.size() ? emojis.get(position).getEmojiText() : "⌫");
                return cell;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (listener == null) return;
            if (position < emojis.size()) {
                listener.onEmojiconClicked(emojis.get(position));
            } else {
                listener.onDeleteClicked();
            }
        });
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
