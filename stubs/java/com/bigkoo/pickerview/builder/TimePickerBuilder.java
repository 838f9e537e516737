// Stand-in for the Android-PickerView time picker builder (not served here): only the members this app calls.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

/** Collects the options of a {@link TimePickerView}. */
public class TimePickerBuilder {
    public final Context context;
    public final OnTimeSelectListener listener;
    /** Shown columns: year, month, day, hour, minute, second. */
    public boolean[] type = {true, true, true, false, false, false};
    public boolean isDialog;
    public int itemsVisibleCount = 7;
    public float lineSpacingMultiplier = 1.6f;
    public boolean cyclic;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) {
        if (type != null && type.length == 6) {
            this.type = type.clone();
        }
        return this;
    }

    /** Shows the picker in its own dialog (true) or over the activity's content (false). */
    public TimePickerBuilder b(boolean isDialog) {
        this.isDialog = isDialog;
        return this;
    }

    /** Number of rows visible in each wheel. */
    public TimePickerBuilder a(int itemsVisibleCount) {
        this.itemsVisibleCount = itemsVisibleCount;
        return this;
    }

    /** Spacing between wheel rows, as a multiple of the text height. */
    public TimePickerBuilder a(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    /** Whether the wheels wrap around. */
    public TimePickerBuilder a(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public TimePickerView a() {
        return new TimePickerView(this);
    }
}
