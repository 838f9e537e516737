package com.gardarel.vr.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.fragment.BaseWebFragment;

import org.xutils.view.annotation.ContentView;

/**
 * Hosts a BaseWebFragment that loads the URL passed as the navigator's first parameter.
 */
@ContentView(R.layout.activity_web_view)
public class WebViewActivity extends ParentActivity {

    private BaseWebFragment webViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();

        webViewFragment = new BaseWebFragment();
        Bundle bundle = new Bundle();
        String url = ActivityNavigator.getParam1(getIntent());
        // A null or empty URL closes the screen before any fragment is added.
        if (TextUtils.isEmpty(url)) {
            showToast("参数错误");
            finish();
            return;
        }
        // The fragment reads its URL from this key.
        bundle.putString("KEY_WEB_VIEW_URL", url);
        webViewFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().b();
        fragmentTransaction.b(R.id.llContainer, webViewFragment);
        fragmentTransaction.a();
    }
}
