/*
 * Handles a clicked push message that the push SDK base class delivers to onMessage, then routes
 * the user into the app. A loading dialog shows while it waits. onMessage parses the JSON body,
 * starts MainActivity, opens the message's extra URL on top when one is present, and then
 * finishes. onStop dismisses the dialog.
 */
package com.gardarel.vr.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lib.tiny3rd.log.LogUtils;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.ui.activity.ActivityNavigator;
import com.umeng.message.UmengNotifyClickActivity;
import com.gardarel.vr.R;
import com.gardarel.vr.protocol.model.UmengMsg;
import com.gardarel.vr.ui.MainActivity;
import com.gardarel.vr.util.UrlOpener;
import com.gardarel.vr.widget.GifLoadingDialog;

public class UmengOfflineMsgCatchActivity extends UmengNotifyClickActivity {

    private GifLoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_umeng_msg_catch);
        progressDialog = new GifLoadingDialog(this);
        progressDialog.show();
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);

        String body = intent.getStringExtra("body");

        LogUtils.logInfo("umeng body = " + body);

        // If the body parses to null or has no extra URL, MainActivity is still started below;
        // only the URL step is skipped.
        UmengMsg msg = new JsonParser().fromJson(body, UmengMsg.class);

        new ActivityNavigator(this).startActivity(MainActivity.class);

        if (msg != null && msg.getExtra() != null
                && msg.getExtra().getUrl() != null && msg.getExtra().getUrl().length() > 0) {
            // The URL opens after MainActivity has been started, so it lands above the main
            // screen.
            UrlOpener.open(this, msg.getExtra().getUrl(), true);
        }

        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();

        progressDialog.dismiss();
    }
}
