/*
 * Shows a bottom sheet of share and action entries for one BaseModel. setModel, and optionally
 * setActivity, must be called before the dialog is first shown. initView returns early with no
 * layout when model is null, and it builds the PosterShare from the model and the activity. One
 * click listener dismisses the sheet and then dispatches by view id to private helpers, which call
 * PosterShare, copy the link, or start the report, poster and video activities with the model
 * serialized to JSON. When the model's type is "1", the poster and refresh entries call back into
 * a SkyWebViewActivity host instead.
 */
package com.gardarel.vr.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.tiny3rd.json.JsonParser;
import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.ReportActivity;
import com.gardarel.vr.activity.SharePosterActivity;
import com.gardarel.vr.activity.ShareVideoActivity;
import com.gardarel.vr.activity.SkyWebViewActivity;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.util.ClipboardUtils;
import com.gardarel.vr.util.PosterShare;

public class ShareDialog extends Dialog {
    private Activity activity;
    private ActivityNavigator navigator;

    private PosterShare posterShare;
    private String posterPath = "/sdcard/gardarel/poster/poster.jpg";

    /**
     * Must be set through setModel before onCreate, because every click branch reads it.
     */
    private BaseModel model;

    public ShareDialog(Activity activity) {
        super(activity, R.style.dialog);
        this.activity = activity;
        navigator = new ActivityNavigator(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing FLAG_DIM_BEHIND keeps the host screen undimmed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        initView();

    }

    private void copyLink() {
        // Nothing is copied and no toast shows when the model has no WxShare object.
        if (model.getWxShare() != null) {
            ClipboardUtils.copyToClipboard(getContext(), model.getWxShare().getClick_url());
            navigator.showNonEmptyToast("链接已复制");
        }
    }

    private void initView() {
        // Without a model no content view is set and no listener is wired.
        if (model == null) {
            return;
        }

        // Built once here from the current activity and model, so a later setActivity call changes
        // only the SkyWebViewActivity checks, not sharing.
        posterShare = new PosterShare(activity, model);

        View view = LayoutInflater.from(activity).inflate(
                R.layout.dialog_share, null);
        setContentView(view);

        LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.share_friend);
        layout1.setOnClickListener(clickListener);
        LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.share_zone);
        layout2.setOnClickListener(clickListener);

        LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.share_wb);
        layout3.setOnClickListener(clickListener);
        LinearLayout layout4 = (LinearLayout) view.findViewById(R.id.copy_url_layout);
        layout4.setOnClickListener(clickListener);
        LinearLayout layout5 = (LinearLayout) view.findViewById(R.id.share_qq);
        layout5.setOnClickListener(clickListener);

        LinearLayout layout6 = (LinearLayout) view.findViewById(R.id.show_poster);
        layout6.setOnClickListener(clickListener);

        LinearLayout layout7 = (LinearLayout) view.findViewById(R.id.share_refresh);
        layout7.setOnClickListener(clickListener);

        // Object types 130 and 10001 hide the poster entry; 10001 is the type that
        // ProjectListDialog gives to converted lives.
        if (130 == model.getObj_type() || 10001 == model.getObj_type()) layout6.setVisibility(View.GONE);

        // The refresh entry appears only when videoshare is non-empty, and this also holds for
        // type "1" models, where the entry acts as reload.
        if (TextUtils.isEmpty(model.videoshare)) layout7.setVisibility(View.GONE);

        // Type "1" turns the poster and video entries into browser and refresh actions
        if ("1".equals(model.getType())) {
            ImageView imageView1 = (ImageView) view.findViewById(R.id.share_friend_icon);
            TextView textView1 = (TextView) view.findViewById(R.id.tv_share_friends);

            ImageView imageView6 = (ImageView) view.findViewById(R.id.share_refresh_icon);
            TextView textView6 = (TextView) view.findViewById(R.id.tv_share_refresh);

            imageView1.setBackgroundResource(R.drawable.ic_share_browser);
            textView1.setText("浏览器");

            imageView6.setBackgroundResource(R.drawable.ic_share_reload);
            textView6.setText("刷新");
        }

        LinearLayout focusLayout = (LinearLayout) view.findViewById(R.id.report_layout);
        // A focus value of -1 hides the report entry; its listener is still set, but a gone view
        // gets no taps.
        if (model.getFocus() == -1) {
            focusLayout.setVisibility(View.GONE);
        }
        focusLayout.setOnClickListener(clickListener);

        LinearLayout copyLinkLayout = (LinearLayout) view.findViewById(R.id.copylink_layout);
        copyLinkLayout.setOnClickListener(clickListener);

        TextView cancelText = (TextView) view.findViewById(R.id.cancel_text);
        cancelText.setOnClickListener(clickListener);

        // share_layout is wired as well, so tapping it closes the sheet the way cancel does.
        view.findViewById(R.id.share_layout).setOnClickListener(clickListener);

        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Full display width in pixels, wrapped height, pinned to the bottom edge.
        lp.width = activity.getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;

        dialogWindow.setAttributes(lp);
    }

    private void openReport() {
        // The whole model goes to ReportActivity as a JSON string parameter.
        navigator.startActivityWithParam(ReportActivity.class, (new JsonParser().toJson(model)));
        dismiss();
    }

    private void openPoster() {
        // A null or empty appplacard shows a toast instead of opening SharePosterActivity, and
        // that activity receives only the JSON of getLiteModel.
        if (null != model.getAppplacard() && model.getAppplacard().length() > 0) {
            navigator.startActivityWithParam(SharePosterActivity.class, (new JsonParser().toJson(model.getLiteModel(model))));
        } else {
            navigator.showNonEmptyToast("无分享图链接appplacard");
        }
    }

    /**
     * Reached from share_friend, and forwards to PosterShare.shareToQq.
     */
    private void shareToFriends() {
        dismiss();
        posterShare.shareToQq();
    }

    /**
     * Reached from share_zone, and forwards to shareToQzone.
     */
    private void shareToTimeline() {
        posterShare.shareToQzone();
    }

    private void openVideoShare() {
        // A fresh BaseModel carrying only videoshare is serialized, so ShareVideoActivity gets
        // none of the other fields.
        BaseModel model = new BaseModel();
        model.videoshare = this.model.videoshare;
        navigator.startActivityWithParam(ShareVideoActivity.class, (new JsonParser().toJson(model)));
    }

    /**
     * Reached from share_qq, and forwards to shareToWeibo.
     */
    private void shareToQq() {
        posterShare.shareToWeibo();
    }

    /**
     * Reached from share_wb, and forwards to shareToWeixinFriend.
     */
    private void shareToWeibo() {
        posterShare.shareToWeixinFriend();
    }

    /**
     * Reached from copy_url_layout, and forwards to shareToWeixinTimeline.
     */
    private void copyPoster() {
        posterShare.shareToWeixinTimeline();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Every tap dismisses the sheet before its action runs.
            dismiss();
            switch (view.getId()) {
                case R.id.share_friend:
                    shareToFriends();
                    break;
                case R.id.share_zone:
                    shareToTimeline();
                    break;
                case R.id.copylink_layout:
                    copyLink();
                    break;
                case R.id.report_layout:
                    openReport();
                    break;
                case R.id.share_qq:
                    shareToQq();
                    break;
                case R.id.share_wb:
                    shareToWeibo();
                    break;
                case R.id.show_poster:
                    // For type "1" the poster entry asks a SkyWebViewActivity host to call
                    // openInYlq; with any other host it only closes.
                    if ("1".equals(model.getType())) {
                        if (activity instanceof SkyWebViewActivity) ((SkyWebViewActivity) activity).openInYlq();
                        dismiss();
                        break;
                    }
                    openPoster();
                    break;
                case R.id.share_refresh:
                    // For type "1" the refresh entry asks a SkyWebViewActivity host to reload its
                    // web view instead of opening the video share.
                    if ("1".equals(model.getType())) {
                        if (activity instanceof SkyWebViewActivity) ((SkyWebViewActivity) activity).webViewReload();
                        dismiss();
                        break;
                    }
                    openVideoShare();
                    break;
                case R.id.copy_url_layout:
                    copyPoster();
                    break;
                case R.id.share_layout:
                case R.id.cancel_text:
                    dismiss();
                    int num = model.count;
                    break;
            }
        }
    };

    /**
     * Must be called before show, because onCreate reads the model only once.
     */
    public void setModel(BaseModel baseModel) {
        model = baseModel;
    }

    /**
     * Replaces the host used for the SkyWebViewActivity checks; once onCreate has run, the
     * PosterShare keeps the activity it was built with.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
