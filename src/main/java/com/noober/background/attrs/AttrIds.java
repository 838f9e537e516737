/*
 * Builds three fixed lookup tables of styleable indices for the background attributes, grouped as
 * shape, press and selector attributes. A static initializer fills them once, when the class is
 * first used. Each key is stored as its own value, so the tables work as sets: a caller can test
 * whether an index belongs to a group by looking up its key. After loading, each table holds
 * exactly the keys put into it below.
 */
package com.noober.background.attrs;

import android.util.SparseIntArray;

import static com.noober.background.R.styleable.*;

public class AttrIds {

    /**
     * Indices for the shape group: solid colour, corner radii, gradient, padding, size, stroke and
     * ripple.
     */
    public static final SparseIntArray shapeAttrs = new SparseIntArray();
    /**
     * Indices for the two press-state colours, pressed and unpressed.
     */
    public static final SparseIntArray pressAttrs = new SparseIntArray();
    /**
     * Indices for the selector drawables, one entry for each view state and one for its "un"
     * counterpart.
     */
    public static final SparseIntArray selectorAttrs = new SparseIntArray();


    static {
        //shape
        shapeAttrs.put(background_shape, background_shape);
        // Key and value are the same index. A SparseIntArray keeps its keys sorted and unique, so
        // putting an index twice leaves one entry, not two.
        shapeAttrs.put(background_solid_color, background_solid_color);
        shapeAttrs.put(background_corners_radius, background_corners_radius);
        shapeAttrs.put(background_corners_bottomLeftRadius, background_corners_bottomLeftRadius);
        shapeAttrs.put(background_corners_bottomRightRadius, background_corners_bottomRightRadius);
        shapeAttrs.put(background_corners_topLeftRadius, background_corners_topLeftRadius);
        shapeAttrs.put(background_corners_topRightRadius, background_corners_topRightRadius);
        shapeAttrs.put(background_gradient_angle, background_gradient_angle);
        shapeAttrs.put(background_gradient_centerX, background_gradient_centerX);
        shapeAttrs.put(background_gradient_centerY, background_gradient_centerY);
        shapeAttrs.put(background_gradient_centerColor, background_gradient_centerColor);
        shapeAttrs.put(background_gradient_endColor, background_gradient_endColor);
        shapeAttrs.put(background_gradient_startColor, background_gradient_startColor);
        shapeAttrs.put(background_gradient_gradientRadius, background_gradient_gradientRadius);
        shapeAttrs.put(background_gradient_type, background_gradient_type);
        shapeAttrs.put(background_gradient_useLevel, background_gradient_useLevel);
        shapeAttrs.put(background_padding_left, background_padding_left);
        shapeAttrs.put(background_padding_top, background_padding_top);
        shapeAttrs.put(background_padding_right, background_padding_right);
        shapeAttrs.put(background_padding_bottom, background_padding_bottom);
        shapeAttrs.put(background_size_width, background_size_width);
        shapeAttrs.put(background_size_height, background_size_height);
        shapeAttrs.put(background_stroke_width, background_stroke_width);
        shapeAttrs.put(background_stroke_color, background_stroke_color);
        shapeAttrs.put(background_stroke_dashWidth, background_stroke_dashWidth);
        shapeAttrs.put(background_stroke_dashGap, background_stroke_dashGap);
        // The ripple switch and ripple colour belong to the shape group, so they are found with
        // the shape attributes rather than in a group of their own.
        shapeAttrs.put(background_ripple_enable, background_ripple_enable);
        shapeAttrs.put(background_ripple_color, background_ripple_color);

        //press and unpress
        pressAttrs.put(background_press_pressed_color, background_press_pressed_color);
        // The press group has only these two entries, the colour for the pressed state and the
        // colour for the released state.
        pressAttrs.put(background_press_unpressed_color, background_press_unpressed_color);

        //selector
        selectorAttrs.put(background_selector_checkable_drawable, background_selector_checkable_drawable);
        // The states come in pairs, such as checked and unChecked, giving sixteen entries in all.
        selectorAttrs.put(background_selector_checked_drawable, background_selector_checked_drawable);
        selectorAttrs.put(background_selector_enabled_drawable, background_selector_enabled_drawable);
        selectorAttrs.put(background_selector_selected_drawable, background_selector_selected_drawable);
        selectorAttrs.put(background_selector_pressed_drawable, background_selector_pressed_drawable);
        selectorAttrs.put(background_selector_focused_drawable, background_selector_focused_drawable);
        selectorAttrs.put(background_selector_focused_hovered, background_selector_focused_hovered);
        selectorAttrs.put(background_selector_focused_activated, background_selector_focused_activated);
        selectorAttrs.put(background_selector_unCheckable_drawable, background_selector_unCheckable_drawable);
        selectorAttrs.put(background_selector_unChecked_drawable, background_selector_unChecked_drawable);
        selectorAttrs.put(background_selector_unEnabled_drawable, background_selector_unEnabled_drawable);
        selectorAttrs.put(background_selector_unSelected_drawable, background_selector_unSelected_drawable);
        selectorAttrs.put(background_selector_unPressed_drawable, background_selector_unPressed_drawable);
        selectorAttrs.put(background_selector_unFocused_drawable, background_selector_unFocused_drawable);
        selectorAttrs.put(background_selector_unFocused_hovered, background_selector_unFocused_hovered);
        selectorAttrs.put(background_selector_unFocused_activated, background_selector_unFocused_activated);

    }


}
