// Stand-in for the Android-PickerView time listener (not served here): only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** The confirm button was pressed; v is that button. */
    void onTimeSelect(Date date, View v);
}
