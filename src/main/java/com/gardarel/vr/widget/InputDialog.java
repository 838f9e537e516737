/*
 * Bottom, full-width dialog with a title, one text field and two buttons, configured entirely
 * through its constructor and built in onCreate. A button hands the dialog and the field's current
 * text to its callback only when that callback is non-null. The dialog never dismisses itself, so
 * a callback that should close it must call dismiss on the dialog it receives.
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
import android.widget.EditText;
import android.widget.TextView;

import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;

public class InputDialog extends Dialog {
    private Context context;

    private String title;
    private String leftText;
    private String rightText;
    private InputCallback leftCallback;
    private InputCallback rightCallback;
    private String hint;
    private String initialText;

    public InputDialog(Context context, String title, String leftText, String rightText, InputCallback leftCallback, InputCallback rightCallback, String initialText, String hint) {
        super(context, R.style.CustomDialog);
        this.context = context;
        new ActivityNavigator(context);
        this.title = title;
        this.leftText = leftText;
        this.rightText = rightText;
        this.leftCallback = leftCallback;
        this.rightCallback = rightCallback;
        this.initialText = initialText;
        this.hint = hint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // 加载了一个 dialog_input.xml 布局文件作为我们的对话框布局。
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_input, null);
        setContentView(view);
        TextView textView = view.findViewById(R.id.dialog_input_title);
        textView.setText(title);
        EditText input = view.findViewById(R.id.dialog_input);
        // A null hint becomes an empty hint, and a null or empty initialText leaves the field
        // blank.
        input.setHint(null == hint ? "" : hint);
        if (initialText != null && initialText.length() > 0) {
            input.setText(initialText);
            // Puts the cursor after the preset text; for example, "abc" places it at index 3.
            input.setSelection(initialText.length());
        }
        TextView leftTextView = view.findViewById(R.id.dialog_left_btn);
        // With a null callback the button gets no listener and taps do nothing, though leftText
        // still sets its label below.
        if (null != leftCallback) {
            leftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the text at tap time, so the callback sees the user's edits rather
                    // than initialText.
                    leftCallback.onInput(InputDialog.this, input.getText().toString());
                }
            });
        }
        // A null leftText keeps the label that the layout defines.
        if (null != leftText) {
            leftTextView.setText(leftText);
        }
        TextView rightTextView = view.findViewById(R.id.dialog_right_btn);
        if (null != rightCallback) {
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightCallback.onInput(InputDialog.this, input.getText().toString());
                }
            });
        }
        if (null != rightText) {
            rightTextView.setText(rightText);
        }

        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * Both buttons share this type; a callback tells which button fired only by the parameter it
     * was passed through.
     */
    public interface InputCallback {
        void onInput(InputDialog dialog, String content);
    }
}
