// Stand-in for the ByRecyclerView list skeleton screen (not served here): only the members this app calls.
package me.jingbin.library.skeleton;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list skeleton: while shown, the RecyclerView displays count copies of a placeholder layout
 * (optionally pulsing); hiding it puts the real adapter in place.
 */
public class a_2 {
    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter<?> actualAdapter;
    private final PlaceholderAdapter placeholderAdapter;
    private boolean shown;

    private a_2(b_2 builder) {
        this.recyclerView = builder.recyclerView;
        this.actualAdapter = builder.actualAdapter;
        this.placeholderAdapter = new PlaceholderAdapter(builder.layoutRes, builder.count, builder.shimmer,
                builder.duration, builder.color);
    }

    void show() {
        recyclerView.setAdapter(placeholderAdapter);
        shown = true;
    }

    /** Hides the skeleton and shows the real adapter. */
    public void a() {
        if (!shown) {
            return;
        }
        shown = false;
        recyclerView.setAdapter(actualAdapter);
    }

    /** Builder of a list skeleton. */
    public static class b_2 {
        private final RecyclerView recyclerView;
        private RecyclerView.Adapter<?> actualAdapter;
        private int count = 10;
        private int layoutRes;
        private boolean shimmer = true;
        private int duration = 1000;
        private int color;

        public b_2(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            this.color = 0x33FFFFFF;
        }

        /** The adapter to show when the skeleton is hidden. */
        public b_2 a(RecyclerView.Adapter<?> adapter) {
            this.actualAdapter = adapter;
            return this;
        }

        /** Number of placeholder rows. */
        public b_2 b(int count) {
            this.count = count;
            return this;
        }

        /** Colour of the shimmer highlight. */
        public b_2 a(int color) {
            this.color = color;
            return this;
        }

        /** Duration of one shimmer pass, in ms. */
        public b_2 c(int duration) {
            this.duration = duration;
            return this;
        }

        /** Placeholder row layout. */
        public b_2 d(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        /** Turns the shimmer on or off. */
        public b_2 a(boolean shimmer) {
            this.shimmer = shimmer;
            return this;
        }

        /** Builds and shows the skeleton. */
        public a_2 a() {
            a_2 screen = new a_2(this);
            screen.show();
            return screen;
        }
    }

    private static final class PlaceholderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int layoutRes;
        private final int count;
        private final boolean shimmer;
        private final int duration;
        private final int color;

        PlaceholderAdapter(int layoutRes, int count, boolean shimmer, int duration, int color) {
            this.layoutRes = layoutRes;
            this.count = count;
            this.shimmer = shimmer;
            this.duration = duration;
            this.color = color;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            if (shimmer) {
                if (view.getForeground() == null) {
                    // A light veil of the shimmer colour over the placeholder.
                    view.setForeground(new android.graphics.drawable.ColorDrawable((color & 0x00FFFFFF) | 0x40000000));
                }
                ObjectAnimator pulse = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0.5f);
                pulse.setDuration(Math.max(duration, 1) / 2);
                pulse.setRepeatMode(ValueAnimator.REVERSE);
                pulse.setRepeatCount(ValueAnimator.INFINITE);
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        pulse.start();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        pulse.cancel();
                        v.setAlpha(1f);
                    }
                });
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
