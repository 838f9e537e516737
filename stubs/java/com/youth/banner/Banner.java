// Stand-in for the Banner 1.4.x carousel view (not served here): only the members this app calls.
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * An image carousel: a ViewPager over the images given to {@link #setImages}, drawn by the
 * {@link ImageLoader}, with page dots and optional auto-play. It loops by wrapping from the last
 * page to the first.
 */
public class Banner extends FrameLayout {
    private static final long DELAY_MS = 3000;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private final boolean autoPlay = true;
    private boolean playing;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (count > 1 && playing) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                handler.postDelayed(this, DELAY_MS);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicator, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Builds the pages; call after the setters. */
    public Banner start() {
        viewPager.setAdapter(new BannerAdapter());
        buildIndicator();
        viewPager.setCurrentItem(0, false);
        updateIndicator(0);
        if (autoPlay) {
            startAutoPlay();
        }
        return this;
    }

    public void startAutoPlay() {
        handler.removeCallbacks(advance);
        playing = true;
        handler.postDelayed(advance, DELAY_MS);
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(advance);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoPlay && playing) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(advance);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(advance);
                handler.postDelayed(advance, DELAY_MS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(advance);
        super.onDetachedFromWindow();
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        if (images.size() < 2) {
            return;
        }
        for (int i = 0; i < images.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            indicator.addView(dot, lp);
        }
    }

    private void updateIndicator(int selected) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? 0xFFFFFFFF : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private final class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView view;
            if (imageLoader != null) {
                view = imageLoader.createImageView(getContext());
            } else {
                view = new ImageView(getContext());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(position), view);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
