/*
 * Lists every entry of ServerConfig.hosts as a radio button and checks the one whose position
 * matches the stored environment index. Any later selection saves the new index in AppPrefs and
 * then exits the app. The index travels through each button's tag, so the listener never relies on
 * the generated view ids. A link field is also shown, and its button only checks for empty input.
 */
package com.gardarel.vr.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.log.LogUtils;
import com.gardarel.vr.R;
import com.gardarel.vr.config.ServerConfig;
import com.gardarel.vr.prefs.AppPrefs;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_secret)
public class SecretActivity extends ParentActivity {
	@ViewInject(R.id.templateGroup)
	private RadioGroup templateGroup;

	@ViewInject(R.id.linkInput)
	private EditText linkInput;

	@Event(R.id.btnGoToH5)
	private void btnGoToH5OnClick(View view) {
		// Empty input shows a toast asking for a link and returns here.
		if (TextUtils.isEmpty(this.linkInput.getText())) {
			this.navigator.showNonEmptyToast("请输入链接");
			return;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		super.initData();
		this.setCustomTitle("--**--");

		// Buttons are added in array order, so child i of the group shows hosts[i]. For example,
		// with three hosts and a stored index of 1, only the second button starts checked.
		for (int i = 0; i < ServerConfig.hosts.length; i++) {
			RadioButton radioButton = new RadioButton(this);
			radioButton.setText(ServerConfig.hosts[i]);
			// The tag holds the boxed Integer index that the listener below reads back and casts.
			radioButton.setTag(i);
			if (i == AppPrefs.getEnvIndex()) {
				radioButton.setChecked(true);
			}
			else {
				radioButton.setChecked(false);
			}
			this.templateGroup.addView(radioButton);
		}

		// The listener is set only after every button is added and checked, so the initial checks
		// do not save an index or exit the app.
		this.templateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				LogUtils.logInfo(findViewById(checkedId).getTag().toString());
				// The cast depends on the loop's Integer tag, and exitApp runs only after the new
				// index has been stored.
				AppPrefs.setEnvIndex((Integer) findViewById(checkedId).getTag());
				navigator.exitApp();
			}

		});
	}

	@Override
	public void onResponse(int action, Object data) {
		super.onResponse(action, data);
	}

	@Subscribe
	@Override
	public void onEvent(EventMessage event) {
	}
}
