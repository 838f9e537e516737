/*
 * Fills a Spinner in an activity from a SparseArray of labels through a chained builder. The order
 * is of or the constructor, then setOptions, setSelectedKey and setListener, with bind last taking
 * the spinner's view id. List positions follow the array's index order, so a chosen position maps
 * back to its key and label.
 */
package com.gardarel.vr.immerse;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.gardarel.vr.R;

public class SpinnerBinder {
    private Activity activity;
    private SparseArray<String> options;
    /**
     * Defaults to 0; a key missing from the options selects the first entry.
     */
    private int selectedKey;

    private OnOptionSelectedListener listener;

    public SpinnerBinder(Activity activity) {
        this.activity = activity;
    }

    public SpinnerBinder setOptions(SparseArray<String> options) {
        this.options = options;
        return this;
    }

    public SpinnerBinder setSelectedKey(int selectedKey) {
        this.selectedKey = selectedKey;
        return this;
    }

    public SpinnerBinder setListener(OnOptionSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Does nothing if setOptions was never called. The same array is read on every selection, so
     * changing it after binding changes which key a position reports.
     */
    public void bind(int resId) {
        if (options == null) return;

        Spinner spinner = (Spinner) activity.findViewById(resId);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (int i = 0; i < options.size(); i++) {
            arrayAdapter.add(options.valueAt(i));
        }
        spinner.setAdapter(arrayAdapter);

        int index = options.indexOfKey(selectedKey);
        // indexOfKey gives -1 for a missing key, which falls back to position 0.
        spinner.setSelection( (index == -1) ? 0 : index);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                int key = options.keyAt(pos);
                String value = options.valueAt(pos);

                if (listener != null) listener.onOptionSelected(pos, key, value);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }


    public static SpinnerBinder of(Activity activity) {
        return new SpinnerBinder(activity);
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(int index, int key, String value);
    }
}
