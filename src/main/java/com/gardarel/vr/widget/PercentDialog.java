/*
 * Bottom, full-width dialog that shows a percentage and a message line. Both setters write to
 * views looked up in onCreate, so they work only after the dialog has been shown.
 */
package com.gardarel.vr.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;

public class PercentDialog extends Dialog {
    private Context context;

    public PercentDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
        new ActivityNavigator(context);
    }

    private TextView percentView;
    private TextView messageView;

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_percent_loading, null);
        setContentView(view);

        percentView = view.findViewById(R.id.dialog_percent);
        messageView = view.findViewById(R.id.dialog_percent_message);

        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void setProgress(int percent) {
        // Appends a literal percent sign, so 42 shows "42%". The value is not range-checked, so
        // 150 shows "150%".
        percentView.setText(String.format("%d%%", percent));
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
