// Stand-in for the IndexableRecyclerView layout (not served here): only the members this app calls.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A list grouped by the first letter of each entry's pinyin, with header groups on top, a letter
 * bar on the right that jumps to a group, and an optional letter overlay in the centre.
 */
public class IndexableLayout extends FrameLayout {
    /** Sort by first letter only, keeping the given order inside a letter. */
    public static final int MODE_FAST = 0;
    /** Sort by the whole pinyin. */
    public static final int MODE_ALL_LETTERS = 1;
    /** No sorting inside a letter. */
    public static final int MODE_NONE = 2;

    private static final int TYPE_TITLE = Integer.MAX_VALUE - 1;
    private static final int TYPE_CONTENT = Integer.MAX_VALUE - 2;
    private static final String OTHER_INDEX = "#";

    private final RecyclerView recyclerView;
    private final IndexBar indexBar;
    private final TextView overlay;
    private final RowAdapter rowAdapter = new RowAdapter();
    private final List<IndexableHeaderAdapter<?>> headerAdapters = new ArrayList<>();
    private IndexableAdapter<?> adapter;
    private int compareMode = MODE_FAST;
    private boolean centerOverlay;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(rowAdapter);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indexBar = new IndexBar(context);
        addView(indexBar, new LayoutParams(dp(24), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));

        overlay = new TextView(context);
        overlay.setTextColor(Color.WHITE);
        overlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        overlay.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x99000000);
        bg.setCornerRadius(dp(8));
        overlay.setBackground(bg);
        overlay.setVisibility(GONE);
        addView(overlay, new LayoutParams(dp(72), dp(72), Gravity.CENTER));
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        if (this.adapter != null) {
            this.adapter.setObserver(null);
        }
        this.adapter = adapter;
        adapter.setObserver(new Runnable() {
            @Override
            public void run() {
                rebuild();
            }
        });
        rebuild();
    }

    /** Adds a header group above the indexed rows. */
    public void a(IndexableHeaderAdapter<?> headerAdapter) {
        headerAdapters.add(headerAdapter);
        rebuild();
    }

    /** Shows the touched letter in a box in the middle of the layout. */
    public void setOverlayStyle_Center() {
        centerOverlay = true;
    }

    public void setCompareMode(int mode) {
        this.compareMode = mode;
        rebuild();
    }

    // ---- rows ----

    private static final class Row {
        final int type;
        final String index;
        final String title;
        final Object entity;
        final int originalPosition;
        final IndexableHeaderAdapter<?> header;

        Row(int type, String index, String title, Object entity, int originalPosition, IndexableHeaderAdapter<?> header) {
            this.type = type;
            this.index = index;
            this.title = title;
            this.entity = entity;
            this.originalPosition = originalPosition;
            this.header = header;
        }
    }

    private static final class Entry {
        final IndexableEntity entity;
        final int originalPosition;
        final String pinyin;
        final String index;

        Entry(IndexableEntity entity, int originalPosition, String pinyin, String index) {
            this.entity = entity;
            this.originalPosition = originalPosition;
            this.pinyin = pinyin;
            this.index = index;
        }
    }

    private void rebuild() {
        List<Row> rows = new ArrayList<>();
        List<String> indexes = new ArrayList<>();
        for (IndexableHeaderAdapter<?> header : headerAdapters) {
            String index = header.getIndex();
            if (index != null && !indexes.contains(index)) {
                indexes.add(index);
            }
            if (header.getIndexTitle() != null) {
                rows.add(new Row(TYPE_TITLE, index, header.getIndexTitle(), null, -1, null));
            }
            List<?> datas = header.getDatas();
            for (int i = 0; i < datas.size(); i++) {
                rows.add(new Row(header.getItemViewType(), index, null, datas.get(i), i, header));
            }
        }
        if (adapter != null) {
            List<Entry> entries = new ArrayList<>();
            List<? extends IndexableEntity> items = adapter.getItems();
            for (int i = 0; i < items.size(); i++) {
                IndexableEntity entity = items.get(i);
                String field = entity.getFieldIndexBy();
                String pinyin = field == null ? "" : Pinyin.toPinyin(field.trim(), "").toUpperCase();
                entity.a(pinyin);
                char first = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
                String index = first >= 'A' && first <= 'Z' ? String.valueOf(first) : OTHER_INDEX;
                entries.add(new Entry(entity, i, pinyin, index));
            }
            Collections.sort(entries, new Comparator<Entry>() {
                @Override
                public int compare(Entry a, Entry b) {
                    int byIndex = compareIndex(a.index, b.index);
                    if (byIndex != 0 || compareMode != MODE_ALL_LETTERS) {
                        return byIndex;
                    }
                    return a.pinyin.compareTo(b.pinyin);
                }
            });
            String current = null;
            for (Entry e : entries) {
                if (!e.index.equals(current)) {
                    current = e.index;
                    if (!indexes.contains(current)) {
                        indexes.add(current);
                    }
                    rows.add(new Row(TYPE_TITLE, current, current, null, -1, null));
                }
                rows.add(new Row(TYPE_CONTENT, current, null, e.entity, e.originalPosition, null));
            }
        }
        rowAdapter.rows = rows;
        rowAdapter.notifyDataSetChanged();
        indexBar.setIndexes(indexes);
    }

    private static int compareIndex(String a, String b) {
        boolean aOther = OTHER_INDEX.equals(a);
        boolean bOther = OTHER_INDEX.equals(b);
        if (aOther || bOther) {
            return aOther == bOther ? 0 : (aOther ? 1 : -1);
        }
        return a.compareTo(b);
    }

    private void scrollToIndex(String index) {
        List<Row> rows = rowAdapter.rows;
        for (int i = 0; i < rows.size(); i++) {
            if (index.equals(rows.get(i).index)) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) manager).scrollToPositionWithOffset(i, 0);
                } else {
                    recyclerView.scrollToPosition(i);
                }
                return;
            }
        }
    }

    private void showOverlay(String index) {
        if (!centerOverlay) {
            return;
        }
        if (index == null) {
            overlay.setVisibility(GONE);
        } else {
            overlay.setText(index.trim());
            overlay.setVisibility(VISIBLE);
        }
    }

    // ---- adapter of the inner RecyclerView ----

    @SuppressWarnings({"unchecked", "rawtypes"})
    private final class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<Row> rows = new ArrayList<>();

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).type;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                return adapter.b(parent);
            }
            if (viewType == TYPE_CONTENT) {
                final RecyclerView.ViewHolder holder = adapter.a(parent);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition();
                        IndexableAdapter.OnItemContentClickListener listener = adapter.getOnItemContentClickListener();
                        if (listener != null && position != RecyclerView.NO_POSITION) {
                            Row row = rows.get(position);
                            listener.onItemClick(v, row.originalPosition, position, row.entity);
                        }
                    }
                });
                return holder;
            }
            for (IndexableHeaderAdapter<?> header : headerAdapters) {
                if (header.getItemViewType() == viewType) {
                    return header.onCreateContentViewHolder(parent);
                }
            }
            throw new IllegalStateException("No header adapter for view type " + viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Row row = rows.get(position);
            if (row.type == TYPE_TITLE) {
                if (adapter != null) {
                    adapter.a(holder, row.title);
                }
            } else if (row.type == TYPE_CONTENT) {
                ((IndexableAdapter) adapter).a(holder, (IndexableEntity) row.entity);
            } else {
                ((IndexableHeaderAdapter) row.header).onBindContentViewHolder(holder, row.entity);
            }
        }
    }

    // ---- letter bar ----

    private final class IndexBar extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private List<String> indexes = new ArrayList<>();
        private int selected = -1;

        IndexBar(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                    context.getResources().getDisplayMetrics()));
        }

        void setIndexes(List<String> indexes) {
            this.indexes = indexes;
            requestLayout();
            invalidate();
        }

        private float itemHeight() {
            return paint.getFontSpacing() + dp(2);
        }

        private float top() {
            return Math.max(0, (getHeight() - itemHeight() * indexes.size()) / 2f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float h = itemHeight();
            float y = top();
            for (int i = 0; i < indexes.size(); i++) {
                paint.setColor(i == selected ? 0xFF3F51B5 : 0xFF666666);
                canvas.drawText(indexes.get(i).trim(), getWidth() / 2f, y + h * i + h - paint.descent() - dp(1), paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (indexes.isEmpty()) {
                return false;
            }
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                selected = -1;
                showOverlay(null);
                invalidate();
                return true;
            }
            int i = (int) ((event.getY() - top()) / itemHeight());
            i = Math.max(0, Math.min(indexes.size() - 1, i));
            if (i != selected) {
                selected = i;
                scrollToIndex(indexes.get(i));
                showOverlay(indexes.get(i));
                invalidate();
            }
            return true;
        }
    }
}
