// Stand-in for the Android-PickerView time picker (not served here): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * Date and time picker: one wheel per column chosen with setType (year, month, day, hour, minute,
 * second), a cancel and a confirm button. Confirm reports the chosen time to the listener.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder builder;
    private final Context context;
    private final FrameLayout rootView;
    private final LinearLayout contentContainer;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private Dialog dialog;
    private boolean showing;

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
        this.context = builder.context;

        rootView = new FrameLayout(context);
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        int pad = dp(12);
        bar.setPadding(pad, pad, pad, pad);
        TextView cancel = button("取消");
        TextView title = new TextView(context);
        TextView confirm = button("确定");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(confirm);
        contentContainer.addView(bar);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        contentContainer.addView(row);

        Calendar now = Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            if (!builder.type[i]) {
                continue;
            }
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            switch (i) {
                case 0:
                    range(wheel, 1900, 2100);
                    break;
                case 1:
                    range(wheel, 1, 12);
                    break;
                case 2:
                    range(wheel, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH));
                    break;
                case 3:
                    range(wheel, 0, 23);
                    break;
                default:
                    range(wheel, 0, 59);
                    break;
            }
            int value = now.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            wheel.setValue(value);
            wheel.setWrapSelectorWheel(builder.cyclic);
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        if (wheels[0] != null) {
            wheels[0].setOnValueChangedListener(fixDays);
        }
        if (wheels[1] != null) {
            wheels[1].setOnValueChangedListener(fixDays);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimePickerView.this.builder.listener != null) {
                    TimePickerView.this.builder.listener.onTimeSelect(selected().getTime(), v);
                }
                b();
            }
        });

        if (builder.isDialog) {
            rootView.setBackgroundColor(Color.TRANSPARENT);
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(rootView);
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            dialog.setOnDismissListener(d -> showing = false);
        } else {
            rootView.setBackgroundColor(0x60000000);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    b();
                }
            });
        }
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView button(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(0xFF057DFF);
        view.setPadding(dp(8), dp(4), dp(8), dp(4));
        return view;
    }

    private static void range(NumberPicker wheel, int min, int max) {
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
    }

    private void updateDayRange() {
        if (wheels[2] == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, wheels[0] != null ? wheels[0].getValue() : Calendar.getInstance().get(Calendar.YEAR));
        c.set(Calendar.MONTH, wheels[1] != null ? wheels[1].getValue() - 1 : Calendar.getInstance().get(Calendar.MONTH));
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(wheels[2].getValue(), days);
        wheels[2].setMaxValue(days);
        wheels[2].setValue(day);
    }

    private Calendar selected() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) {
                if (i >= 3) {
                    c.set(FIELDS[i], 0);
                }
                continue;
            }
            int value = wheels[i].getValue() - (i == 1 ? 1 : 0);
            if (i == 2) {
                c.set(Calendar.DAY_OF_MONTH, 1);
            }
            c.set(FIELDS[i], value);
        }
        return c;
    }

    /** Shows the picker. */
    public void k() {
        if (showing) {
            return;
        }
        if (dialog != null) {
            dialog.show();
            showing = true;
        } else if (context instanceof Activity) {
            ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
            if (content != null) {
                if (rootView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
                content.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                showing = true;
            }
        }
    }

    /** Hides the picker. */
    public void b() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        showing = false;
    }

    /** The dialog when built for dialog mode, else null. */
    public Dialog d() {
        return dialog;
    }

    /** The panel with the buttons and wheels (its parent is a FrameLayout). */
    public ViewGroup e() {
        return contentContainer;
    }
}
