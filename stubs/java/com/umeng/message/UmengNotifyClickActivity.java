// Stand-in for the Umeng push SDK's offline-message screen (the push service is not reachable here): hands the launch intent to onMessage once the screen is created.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().post(() -> onMessage(getIntent()));
    }

    public void onMessage(Intent intent) {
    }
}
