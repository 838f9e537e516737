// Stand-in for the background-drawable library's installer (not served here; obfuscated name a kept): a layout-inflater factory that builds
// view backgrounds from the background attributes (R.styleable.background, background_press, background_selector) and otherwise lets
// AppCompat (or the inflater) create the views as usual.
package com.noober.background;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public class BackgroundLibrary {

    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    /** Installs the factory on the context's inflater (before the activity's super.onCreate); returns that inflater. */
    public static LayoutInflater a(Context context) {
        LayoutInflater inflater = context instanceof Activity ? ((Activity) context).getLayoutInflater() : LayoutInflater.from(context);
        if (inflater.getFactory2() == null) {
            AppCompatDelegate delegate = context instanceof AppCompatActivity ? ((AppCompatActivity) context).getDelegate() : null;
            inflater.setFactory2(new Factory(delegate));
        }
        return inflater;
    }

    private static final class Factory implements LayoutInflater.Factory2 {
        private final AppCompatDelegate delegate;

        Factory(AppCompatDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            Drawable background = buildBackground(context, attrs);
            View view = delegate != null ? delegate.createView(parent, name, context, attrs) : null;
            if (view == null && background != null) {
                view = createPlain(name, context, attrs);
            }
            if (view != null && background != null) {
                view.setBackground(background);
                applyPadding(view, context, attrs);
            }
            return view;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return onCreateView(null, name, context, attrs);
        }

        private static View createPlain(String name, Context context, AttributeSet attrs) {
            LayoutInflater inflater = LayoutInflater.from(context);
            if (name.indexOf('.') >= 0) {
                try {
                    return inflater.createView(name, null, attrs);
                } catch (Exception e) {
                    return null;
                }
            }
            for (String prefix : PREFIXES) {
                try {
                    return inflater.createView(name, prefix, attrs);
                } catch (Exception ignored) {
                }
            }
            return null;
        }
    }

    /** The background the attributes describe, or null when they name none. */
    static Drawable buildBackground(Context context, AttributeSet attrs) {
        TypedArray shape = context.obtainStyledAttributes(attrs, R.styleable.background);
        TypedArray press = context.obtainStyledAttributes(attrs, R.styleable.background_press);
        TypedArray selector = context.obtainStyledAttributes(attrs, R.styleable.background_selector);
        try {
            GradientDrawable base = shape.getIndexCount() > 0 ? buildShape(shape) : null;
            if (press.getIndexCount() > 0) {
                StateListDrawable states = new StateListDrawable();
                if (press.hasValue(R.styleable.background_press_pressed_color)) {
                    states.addState(new int[]{android.R.attr.state_pressed},
                            tinted(shape, press.getColor(R.styleable.background_press_pressed_color, 0)));
                }
                if (press.hasValue(R.styleable.background_press_unpressed_color)) {
                    states.addState(new int[]{-android.R.attr.state_pressed},
                            tinted(shape, press.getColor(R.styleable.background_press_unpressed_color, 0)));
                }
                return states;
            }
            if (selector.getIndexCount() > 0) {
                StateListDrawable states = new StateListDrawable();
                int[][] pairs = {
                        {R.styleable.background_selector_pressed_drawable, android.R.attr.state_pressed},
                        {R.styleable.background_selector_unPressed_drawable, -android.R.attr.state_pressed},
                        {R.styleable.background_selector_checked_drawable, android.R.attr.state_checked},
                        {R.styleable.background_selector_unChecked_drawable, -android.R.attr.state_checked},
                        {R.styleable.background_selector_selected_drawable, android.R.attr.state_selected},
                        {R.styleable.background_selector_unSelected_drawable, -android.R.attr.state_selected},
                        {R.styleable.background_selector_focused_drawable, android.R.attr.state_focused},
                        {R.styleable.background_selector_unFocused_drawable, -android.R.attr.state_focused},
                        {R.styleable.background_selector_enabled_drawable, android.R.attr.state_enabled},
                        {R.styleable.background_selector_unEnabled_drawable, -android.R.attr.state_enabled},
                        {R.styleable.background_selector_checkable_drawable, android.R.attr.state_checkable},
                        {R.styleable.background_selector_unCheckable_drawable, -android.R.attr.state_checkable},
                };
                for (int[] pair : pairs) {
                    Drawable drawable = stateDrawable(selector, pair[0], shape);
                    if (drawable != null) {
                        states.addState(new int[]{pair[1]}, drawable);
                    }
                }
                if (base != null) {
                    states.addState(new int[0], base);
                }
                return states;
            }
            if (base != null && shape.getBoolean(R.styleable.background_ripple_enable, false)) {
                int ripple = shape.getColor(R.styleable.background_ripple_color, 0x33000000);
                return new RippleDrawable(ColorStateList.valueOf(ripple), base, null);
            }
            return base;
        } finally {
            shape.recycle();
            press.recycle();
            selector.recycle();
        }
    }

    /** Padding given with the background attributes replaces the view's own on that side. */
    static void applyPadding(View view, Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.background);
        try {
            view.setPadding(a.getDimensionPixelSize(R.styleable.background_padding_left, view.getPaddingLeft()),
                    a.getDimensionPixelSize(R.styleable.background_padding_top, view.getPaddingTop()),
                    a.getDimensionPixelSize(R.styleable.background_padding_right, view.getPaddingRight()),
                    a.getDimensionPixelSize(R.styleable.background_padding_bottom, view.getPaddingBottom()));
        } finally {
            a.recycle();
        }
    }

    /** A drawable attribute, or a colour one drawn in the element's shape. */
    private static Drawable stateDrawable(TypedArray selector, int index, TypedArray shape) {
        if (!selector.hasValue(index)) {
            return null;
        }
        try {
            Drawable drawable = selector.getDrawable(index);
            if (drawable != null) {
                return drawable;
            }
        } catch (RuntimeException ignored) {
        }
        return tinted(shape, selector.getColor(index, 0));
    }

    private static GradientDrawable tinted(TypedArray shape, int color) {
        GradientDrawable drawable = shape.getIndexCount() > 0 ? buildShape(shape) : new GradientDrawable();
        drawable.setColors(null);
        drawable.setColor(color);
        return drawable;
    }

    private static GradientDrawable buildShape(TypedArray a) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(a.getInt(R.styleable.background_shape, GradientDrawable.RECTANGLE));
        if (a.hasValue(R.styleable.background_solid_color)) {
            d.setColor(a.getColor(R.styleable.background_solid_color, 0));
        }
        float radius = a.getDimension(R.styleable.background_corners_radius, 0);
        float tl = a.getDimension(R.styleable.background_corners_topLeftRadius, radius);
        float tr = a.getDimension(R.styleable.background_corners_topRightRadius, radius);
        float br = a.getDimension(R.styleable.background_corners_bottomRightRadius, radius);
        float bl = a.getDimension(R.styleable.background_corners_bottomLeftRadius, radius);
        d.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        if (a.hasValue(R.styleable.background_gradient_startColor) && a.hasValue(R.styleable.background_gradient_endColor)) {
            int start = a.getColor(R.styleable.background_gradient_startColor, 0);
            int end = a.getColor(R.styleable.background_gradient_endColor, 0);
            d.setColors(a.hasValue(R.styleable.background_gradient_centerColor)
                    ? new int[]{start, a.getColor(R.styleable.background_gradient_centerColor, 0), end} : new int[]{start, end});
            d.setGradientType(a.getInt(R.styleable.background_gradient_type, GradientDrawable.LINEAR_GRADIENT));
            d.setGradientCenter(a.getFloat(R.styleable.background_gradient_centerX, 0.5f), a.getFloat(R.styleable.background_gradient_centerY, 0.5f));
            d.setGradientRadius(a.getDimension(R.styleable.background_gradient_gradientRadius, 0));
            d.setUseLevel(a.getBoolean(R.styleable.background_gradient_useLevel, false));
            d.setOrientation(orientation(a.getInt(R.styleable.background_gradient_angle, 0)));
        }
        if (a.hasValue(R.styleable.background_stroke_width)) {
            d.setStroke(a.getDimensionPixelSize(R.styleable.background_stroke_width, 0), a.getColor(R.styleable.background_stroke_color, 0),
                    a.getDimension(R.styleable.background_stroke_dashWidth, 0), a.getDimension(R.styleable.background_stroke_dashGap, 0));
        }
        if (a.hasValue(R.styleable.background_size_width) || a.hasValue(R.styleable.background_size_height)) {
            d.setSize(a.getDimensionPixelSize(R.styleable.background_size_width, -1), a.getDimensionPixelSize(R.styleable.background_size_height, -1));
        }
        return d;
    }

    /** Gradient angle in degrees (multiples of 45, counter-clockwise from left-to-right) to an orientation. */
    private static GradientDrawable.Orientation orientation(int angle) {
        switch (((angle % 360) + 360) % 360) {
            case 45:
                return GradientDrawable.Orientation.BL_TR;
            case 90:
                return GradientDrawable.Orientation.BOTTOM_TOP;
            case 135:
                return GradientDrawable.Orientation.BR_TL;
            case 180:
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case 225:
                return GradientDrawable.Orientation.TR_BL;
            case 270:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case 315:
                return GradientDrawable.Orientation.TL_BR;
            default:
                return GradientDrawable.Orientation.LEFT_RIGHT;
        }
    }
}
