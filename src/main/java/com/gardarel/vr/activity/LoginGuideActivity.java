/*
 * Entry screen offering phone or WeChat login. It starts a device-id login request on creation and
 * moves to MainActivity when a type 16 event reports success.
 */
package com.gardarel.vr.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lib.tiny3rd.event.EventMessage;
import com.lib.ui.activity.ActivityStack;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.gardarel.vr.R;
import com.gardarel.vr.app.ParentApplication;
import com.gardarel.vr.ui.MainActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.act_login_guide)
public class LoginGuideActivity extends ParentActivity {

    @Event(R.id.tvLoginByPhone)
    private void tvLoginByPhone(View view) {
        navigator.startActivity(LoginActivity.class);
    }

    @Event(R.id.tvLoginByWeiXin)
    private void tvLoginByWeiXin(View view) {
        // Unlike LoginActivity there is no consent check here; only the installed WeChat app is
        // required before the fixed-scope request is sent.
        if (!ParentApplication.mWxApi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "example_android_wx_login";
        ParentApplication.mWxApi.sendReq(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called with all three arguments null as soon as the screen is created, before the user
        // chooses either option.
        presenter.doLoginByDeviceId(null, null, null);
    }

    @Override
    public void onEvent(EventMessage eventMessage) {
        super.onEvent(eventMessage);
        if (eventMessage.getType() == 16) {
            // Index 0 means failure, shown with the tag text or a default message. Any other index
            // opens MainActivity and then finishes this activity through ActivityStack.
            if (eventMessage.getIndex() == 0) {
                if (TextUtils.isEmpty(eventMessage.getTag())) {
                    showToast("微信登录失败，请重试");
                } else {
                    showToast(eventMessage.getTag());
                }
            } else {
                showToast("微信登录成功");
                navigator.startActivity(MainActivity.class);
                ActivityStack.getInstance().finishActivity(LoginGuideActivity.class);
            }
        }
    }


}
