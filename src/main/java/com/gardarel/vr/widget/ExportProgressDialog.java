/*
 * Full-screen progress dialog for an export. It opens in a processing state, switches to the
 * synthesizing text through showSynthesizing or to a success screen with a share button through
 * showSuccess, and closes through its action or share button. Every setter and state switch
 * touches views found in onCreate, so they work only after the first show. The sharing step itself
 * goes to the ShareActionListener supplied by the caller.
 */
package com.gardarel.vr.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.gardarel.vr.R;

public class ExportProgressDialog extends Dialog {

    private Context context;

    public ExportProgressDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    private CircleProgressBar progressBar;
    private View container;
    private View successIcon;
    private TextView actionButton;
    private TextView shareButton;

    private TextView statusText;

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_export_progress, null);
        setContentView(view);

        container = view.findViewById(R.id.container);
        actionButton = view.findViewById(R.id.action_button);
        actionButton.setOnClickListener(clickListener);
        progressBar = view.findViewById(R.id.progress);
        successIcon = view.findViewById(R.id.success_icon);
        statusText = view.findViewById(R.id.dialog_percent);
        shareButton = view.findViewById(R.id.share_button);
        shareButton.setOnClickListener(clickListener);
        // Starting state: the bar is visible and the success icon and share button are hidden.
        // showSuccess reverses all three.
        shareButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        successIcon.setVisibility(View.INVISIBLE);

        statusText.setText("正在处理...");
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width and height equal the display's pixel size, for example 1080 x 2340, so the window
        // covers the whole screen.
        params.width = 1 * metrics.widthPixels;
        params.height = 1 * metrics.heightPixels;
        window.setAttributes(params);
    }

    public void setStatusText(String text) {
        statusText.setText(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void setProgress(int percent) {
        // The value goes straight to CircleProgressBar, with no clamping here.
        progressBar.setProgress(percent);
    }

    public void showSynthesizing() {
        this.progressBar.setVisibility(View.VISIBLE);
        this.successIcon.setVisibility(View.INVISIBLE);
        this.shareButton.setVisibility(View.INVISIBLE);
        this.actionButton.setText("后台生成");
        statusText.setText("正在合成短视频，请稍后...");
        this.onContentChanged();
    }

    public void setButtonText(String text) {
        actionButton.setText(text);
    }

    public void showSuccess() {
        this.progressBar.setVisibility(View.INVISIBLE);
        this.successIcon.setVisibility(View.VISIBLE);

        statusText.setText("短视频已导出到相册");
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setText("分享给好友");

        actionButton.setText("完成");
        this.onContentChanged();
    }

    /**
     * Every click that closes the dialog first puts the views back into the synthesizing state, so a dialog shown again
     * does not open on the success screen.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The reset runs for every click except a share tap when no listener is set. That tap
            // also skips the dismiss below, so the success screen stays as it is.
            if (v.getId() != R.id.share_button || null != actionListener) {
                showSynthesizing();
            }

            switch (v.getId()) {
                case R.id.action_button:
                    dismiss();
                    break;
                case R.id.share_button:
                    if (null != actionListener) {
                        dismiss();
                        // The dialog is dismissed before onShare, so the listener runs while the
                        // dialog is already closing.
                        actionListener.onShare();
                    }
                    break;
            }
        }
    };

    private ShareActionListener actionListener;

    public void setActionListener(ShareActionListener listener) {
        actionListener = listener;
    }

    public interface ShareActionListener {
        void onShare();
    }
}
