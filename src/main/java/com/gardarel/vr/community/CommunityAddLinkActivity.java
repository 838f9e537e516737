/*
 * Collects a link and an optional title and returns them to the calling screen as a LinkContent
 * activity result. onCreate may change the input hints and prefill the link from the intent
 * parameters; onSubmit checks the link, builds the result and finishes the activity.
 */
package com.gardarel.vr.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lib.tiny3rd.event.EventMessage;
import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.ParentActivity;
import com.gardarel.vr.protocol.article.LinkContent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_add_link)
public class CommunityAddLinkActivity extends ParentActivity {

    @ViewInject(R.id.title_input)
    private EditText titleInput;
    @ViewInject(R.id.link_input)
    private EditText linkInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersionBar.statusBarColor(R.color.color_white).statusBarDarkFont(true).init();

        // In "em" mode the hints ask for a link to embed and its description, and param2, when
        // present, prefills the link field; any other mode keeps the layout's hints.
        String activityType = ActivityNavigator.getParam1(getIntent());
        if ("em".equals(activityType)) {
            linkInput.setHint("请输入需要嵌入的网址");
            titleInput.setHint("请输入嵌入链接的文字描述");
            String url = ActivityNavigator.getParam2(getIntent());
            if (url != null) {
                linkInput.setText(url);
            }
        }
    }

    @Event(R.id.iv_back)
    private void onBack(View view) {
        onBackPressed();
    }

    @Event(R.id.tv_done)
    private void onSubmit(View view) {
        // Only the link is required; an empty title is replaced below by a fixed default text.
        if (TextUtils.isEmpty(linkInput.getText().toString())) {
            navigator.showToast("链接不能为空", true);
            return;
        }

        // The keyboard is hidden with the clicked button's window token before the activity
        // finishes.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        Intent intent = new Intent();
        LinkContent linkContent = new LinkContent();
        linkContent.setTitle(TextUtils.isEmpty(titleInput.getText().toString()) ? "链接地址" : titleInput.getText().toString());
        linkContent.setLink(linkInput.getText().toString());
        // The receiving screen must read extra "linkContent" and expect result code 2001; this
        // pair is the only way the data leaves the screen.
        intent.putExtra("linkContent", linkContent);
        setResult(2001, intent);
        finish();
    }

    /**
     * Overrides the parent's event hook without handling anything.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {

    }
}
