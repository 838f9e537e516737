/*
 * Shows whether the stored anchor has a WeChat account bound, and lets the user bind or unbind it.
 * initData asks the presenter for anchor info. The mode 50 reply stores the anchor and switches
 * the avatar, tips and button text between the bound and unbound layouts. Submit either confirms
 * and requests unbinding, or starts WeChat authorization through the shared API in
 * ParentApplication. Both the unbind reply (mode 40) and a successful type-16 event fetch the
 * anchor info again.
 */
package com.gardarel.vr.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.image.ImageLoader2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.gardarel.vr.R;
import com.gardarel.vr.app.ParentApplication;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.business.DoUnBindAnchorFromAuthResponse;
import com.gardarel.vr.protocol.business.GetAnchorInfoResponse;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.widget.MessageDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bind_wx)
public class BindWxActivity extends ParentActivity {

    @ViewInject(R.id.tv_submit)
    private TextView submitButton;

    @ViewInject(R.id.iv_avatar)
    private ImageView avatarImage;

    @ViewInject(R.id.iv_wechat)
    private ImageView wxLogoImage;

    @ViewInject(R.id.iv_bind_tips)
    private ImageView bindTipImage;

    @ViewInject(R.id.tv_unbind_wx)
    private TextView unbindTipText;

    @Event(R.id.tv_submit)
    private void tvSubmitOnClick(View v) {
        // The choice follows the anchor stored in AppPrefs, which every mode 50 reply refreshes;
        // wxbind equal to 1 means bound.
        if (AppPrefs.getAnchor().getWxbind().equals(1)) { //已经绑定，解绑
            final MessageDialog dialog = new MessageDialog(this);
            dialog.setMessageText("您确定要解绑微信吗？");
            dialog.setConfirmText("取消");
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.setCancelText("确定");
            // The listener wired as cancel is the one that sends the unbind request; the one wired
            // as confirm only closes the dialog.
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    presenter.doUnBindAnchorFromAuth();
                }
            });
            dialog.show();
        } else {
            // Binding needs the WeChat client installed; the auth request asks for the user-info
            // scope with a fixed state string, and its result does not come back to this method.
            if (ParentApplication.mWxApi.isWXAppInstalled()) {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "gardarel_android_wx_login";
                ParentApplication.mWxApi.sendReq(req);
            } else {
                showToast("您还未安装微信客户端");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        setCustomTitle("绑定微信");
        presenter.getAnchorInfo(AppPrefs.getAnchor().getId());
    }

    @Override
    public void onResponse(int mode, Object result) {
        super.onResponse(mode, result);
        if (mode == 50) {
            GetAnchorInfoResponse response = (GetAnchorInfoResponse) result;
            // A null response or null data leaves the stored anchor and the screen unchanged.
            if (response != null && response.getData() != null) {
                Anchor anchor = response.getData();
                AppPrefs.setAnchor(anchor);
                if (anchor.getWxbind().equals(1)) {
                    ImageLoader2.loadRoundedImage(BindWxActivity.this, avatarImage, anchor.getHeadimgurl(), R.drawable.bg_default_avatar);
                    wxLogoImage.setVisibility(View.GONE);
                    bindTipImage.setVisibility(View.GONE);
                    unbindTipText.setVisibility(View.VISIBLE);

                    submitButton.setText("解绑微信");
                    setCustomTitle("解绑微信");
                } else {
                    unbindTipText.setVisibility(View.GONE);
                    // With no account bound there is no avatar url, so null is passed and the
                    // default image is shown.
                    ImageLoader2.loadCircleImage(BindWxActivity.this, avatarImage,  null, R.drawable.bg_default_avatar2);
                    wxLogoImage.setVisibility(View.VISIBLE);
                    bindTipImage.setVisibility(View.VISIBLE);

                    submitButton.setText("绑定微信");
                    setCustomTitle("绑定微信");
                }
            }
        } else if (mode == 40) {
            DoUnBindAnchorFromAuthResponse response = (DoUnBindAnchorFromAuthResponse) result;
            showResponseToast(response);
            // Anchor info is fetched again whatever the unbind status was, so the screen follows
            // the server's state.
            presenter.getAnchorInfo(AppPrefs.getAnchor().getId());
        }
    }

    @Override
    public void onEvent(EventMessage eventMessage) {
        super.onEvent(eventMessage);
        // For type 16, index 0 means failure and shows the tag, or a generic retry message if the
        // tag is empty; any other index means success and reloads anchor info.
        if (eventMessage.getType() == 16) {
            if (eventMessage.getIndex() == 0) {
                if (TextUtils.isEmpty(eventMessage.getTag())) { //失败
                    showToast("操作失败，请重试");
                } else {
                    showToast(eventMessage.getTag());
                }
            } else {
                showToast("操作成功");
                presenter.getAnchorInfo(AppPrefs.getAnchor().getId());
            }
        }
    }
}
