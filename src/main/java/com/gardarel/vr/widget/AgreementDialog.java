/*
 * Shows a full-width dialog pinned to the bottom of the screen. Its message text can be tapped to
 * open a remote resource in an outside viewer. initView builds the layout from onCreate and routes
 * four views to the shared onClick: negative_btn and dialog_confirm both end the app, positive_btn
 * has no case there, and the dialog_cancel view, held as positiveView, takes whatever listener the
 * caller supplies.
 */
package com.gardarel.vr.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;

/**
 * 隐私政策弹窗
 */
public class AgreementDialog extends Dialog implements View.OnClickListener {

    private Context context;

    /**
     * Created once per dialog and used only to leave the app from onClick.
     */
    private ActivityNavigator dialogController;

    public AgreementDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
        dialogController = new ActivityNavigator(context);
    }

    private View positiveView;

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_agreement, null);
        setContentView(view);
        view.findViewById(R.id.positive_btn).setOnClickListener(this);
        view.findViewById(R.id.negative_btn).setOnClickListener(this);
        view.findViewById(R.id.dialog_confirm).setOnClickListener(this);
        TextView msgView = view.findViewById(R.id.dialog_message);
        msgView.setOnClickListener(this);
        // Colours only characters 62 to 67 of the string resource. The indices are fixed, so
        // setSpan throws if the text is shorter than 68 characters.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(context.getResources().getString(R.string.agreement_hint));
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.parseColor("#4f85fb"));
        builder.setSpan(greenSpan, 62, 68, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        msgView.setText(builder);
        // Held rather than wired here, so that setPositiveListener can attach the caller's
        // listener later.
        positiveView = view.findViewById(R.id.dialog_cancel);


        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        //设置高度为自适应
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //底部弹出
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_message:
                // Any tap on the message view opens this address with ACTION_VIEW, not just a tap
                // on the coloured span.
                Uri uri = Uri.parse("https://cdn.vrapp.example/images/xy.jpg?ver=4");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
                break;
            case R.id.dialog_confirm:
            case R.id.negative_btn:
                dialogController.exitApp();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * positiveView is assigned only in initView, so calling this before the dialog is created
     * throws NullPointerException.
     */
    public void setPositiveListener(View.OnClickListener clickListener) {
        positiveView.setOnClickListener(clickListener);
    }
}
