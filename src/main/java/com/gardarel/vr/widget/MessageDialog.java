/*
 * Alert dialog configured through chained setters that each return the dialog, then built once by
 * updateViews from onCreate. Each optional part (icon, title, message, sub-message, hint, buttons
 * and checkbox row) is shown only when its value is set. All setters must therefore run before the
 * first show, because later calls change the fields but not the views. The buttons only call the
 * supplied listeners, so closing the dialog is left to those listeners.
 */
package com.gardarel.vr.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarel.vr.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MessageDialog extends Dialog {
    /**
     * These fields stay null until updateViews injects them, so none may be read before onCreate.
     */
    @ViewInject(R.id.dialog_icon)
    private ImageView iconView;

    @ViewInject(R.id.dialog_title)
    private TextView titleView;

    @ViewInject(R.id.dialog_message)
    private TextView messageView;

    @ViewInject(R.id.dialog_submessage)
    private TextView subMessageView;

    @ViewInject(R.id.dialog_hint)
    private TextView hintView;

    @ViewInject(R.id.dialog_confirm)
    private TextView confirmButton;

    @ViewInject(R.id.divider)
    private View divider;

    @ViewInject(R.id.dialog_cancel)
    private TextView cancelButton;

    @ViewInject(R.id.dialog_check_layout)
    private LinearLayout checkLayout;

    @ViewInject(R.id.dialog_check_icon)
    private ImageView checkIcon;

    @ViewInject(R.id.dialog_check_label)
    private TextView checkLabel;

    private String titleText;
    private String messageText;
    private String subMessageText;
    private String hintText;
    private String confirmText;
    private String cancelText;
    private String checkText;
    /**
     * Zero means no icon, and updateViews then hides the icon view.
     */
    private int iconRes;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    private View.OnClickListener checkListener;
    private Context context;

    public MessageDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    public MessageDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public MessageDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public MessageDialog setCheckText(String checkText) {
        this.checkText = checkText;
        return this;
    }

    public MessageDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public MessageDialog setSubMessageText(String subMessageText) {
        this.subMessageText = subMessageText;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateViews();
    }

    private void updateViews() {
        // 加载了一个 dialog_message.xml 布局文件作为我们的对话框布局。
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_message, null);

        // 将布局文件设置给Dialog
        setContentView(view);

        // Fills every @ViewInject field from the inflated view. This must come after
        // setContentView and before the visibility logic below, which reads those fields.
        x.view().inject(this, view);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置宽度为屏幕的0.9
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
        window.setAttributes(params);

        if (iconRes == 0) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setBackgroundResource(iconRes);
            iconView.setVisibility(View.VISIBLE);
        }

        // TextUtils.isEmpty treats null and "" alike, so an unset or empty title hides the view.
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(messageText)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(messageText);
        }

        if (TextUtils.isEmpty(subMessageText)) {
            subMessageView.setVisibility(View.GONE);
        } else {
            subMessageView.setVisibility(View.VISIBLE);
            subMessageView.setText(subMessageText);
        }

        if (TextUtils.isEmpty(hintText)) {
            hintView.setVisibility(View.GONE);
        } else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(hintText);
        }

        // With no confirm text the divider is hidden as well.
        if (TextUtils.isEmpty(confirmText)) {
            confirmButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            confirmButton.setText(confirmText);
            confirmButton.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
        }

        if (TextUtils.isEmpty(checkText)) {
            checkLayout.setVisibility(View.GONE);
        } else {
            checkLayout.setVisibility(View.VISIBLE);
            checkLabel.setText(checkText);
            // The row's own selected flag holds the checked state, which starts unselected. Each
            // tap flips the flag and swaps the icon, then passes the row view to checkListener,
            // where isSelected gives the new state.
            checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(!v.isSelected());
                    if (v.isSelected()) {
                        checkIcon.setBackgroundResource(R.mipmap.select_icon_y);
                    } else {
                        checkIcon.setBackgroundResource(R.mipmap.select_icon_n);
                    }
                    if (checkListener != null) {
                        checkListener.onClick(v);
                    }
                }
            });
        }

        // With a null listener the button is still tappable but does nothing.
        confirmButton.setOnClickListener(confirmListener);
        cancelButton.setOnClickListener(cancelListener);
    }

    public MessageDialog setHintText(String hintText) {
        this.hintText = hintText;
        return this;
    }

    public MessageDialog setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public MessageDialog setCheckListener(View.OnClickListener checkListener) {
        this.checkListener = checkListener;
        return this;
    }

    public MessageDialog setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public MessageDialog setMessageText(String messageText) {
        this.messageText = messageText;
        return this;
    }

    public MessageDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }
}
