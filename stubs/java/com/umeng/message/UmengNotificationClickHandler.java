// Stand-in for the Umeng push SDK's notification-click handler (the push service is not reachable here).
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

/** What a tap on a push notification does: open the app, a URL, an activity, or a custom action. */
public class UmengNotificationClickHandler {

    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void openUrl(Context context, UMessage msg) {
        if (msg.url != null) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void openActivity(Context context, UMessage msg) {
        if (msg.activity != null) {
            context.startActivity(new Intent().setClassName(context, msg.activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
