/*
 * Settings screen whose rows open other screens or fixed web pages. The version row asks the
 * presenter for a device login and may show an update dialog. Two confirm dialogs both call
 * presenter.logout and load the logout web page into a fragment. Results come back through
 * onResponse, keyed by action number, and a successful action 122 clears the stored anchor,
 * finishes and posts a logout event. onResume reads the anchor again each time, closing the screen
 * when none is stored and otherwise showing the bind state.
 */
package com.gardarel.vr.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lib.tiny3rd.event.EventMessage;
import com.gardarel.vr.R;
import com.gardarel.vr.config.ServerConfig;
import com.gardarel.vr.download.DownloadActivity;
import com.gardarel.vr.fragment.BaseWebFragment;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.business.DoLoginByDeviceIdResponse;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.protocol.model.VersionInfo;
import com.gardarel.vr.activity.WebViewActivity;
import com.gardarel.vr.widget.MessageDialog;
import com.gardarel.vr.widget.VersionDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends ParentActivity {
	@ViewInject(R.id.wxBindText)
	private TextView wxBindText;
	@ViewInject(R.id.wxBindStatusText)
	private TextView wxBindStatusText;

	@ViewInject(R.id.versionText)
	private TextView versionText;

	@Event(R.id.llBindWx)
	private void llBindWx(View view) {
		this.navigator.startActivity(BindWxActivity.class);
	}

	@Event(R.id.llPrivate)
	private void llPrivate(View view) {
		WebViewActivity.loadUrl(this, "https://resource.vrapp.example/app/images/xieyi.jpg?ver=4", "隐私政策", true);
	}
	@Event(R.id.llProtocol)
	private void llProtocol(View view) {
		WebViewActivity.loadUrl(this, "https://resource.vrapp.example/app/images/xy.jpg?ver=4", "用户协议", true);
	}

	/**
	 * 联系我们
	 */
	@Event(R.id.llContactUs)
	private void llContactUs(View view) {
		navigator.startActivity(ContactUsActivity.class);
	}

	@Event(R.id.tvLogout)
	private void tvLogoutOnClick(View view) {
		// The labels are assigned against the listener names: the confirm button keeps the user in
		// the app by cancelling the dialog, and the cancel button performs the logout.
		final MessageDialog dialog = new MessageDialog(this);
		dialog.setMessageText("您确定要退出吗？");
		dialog.setConfirmText("再玩一会");
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.cancel();
			}
		});
		dialog.setCancelText("残忍退出");
		dialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// User logout
				presenter.logout();
				// After the presenter call, the logout page under ServerConfig.webBaseUrl is
				// loaded into a BaseWebFragment that replaces the contents of the
				// webFragmentPlacard container.
				Fragment fragment = new BaseWebFragment();
				Bundle bundle = new Bundle();
				bundle.putString("KEY_WEB_VIEW_URL", ServerConfig.webBaseUrl + "/App/Public/app_logout");
				fragment.setArguments(bundle);
				androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.webFragmentPlacard, fragment);
				transaction.commit();

				// Only the dialog closes here. The screen itself finishes only if onResponse later
				// gets action 122 with status 1.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 注销账号
	 */
	@Event(R.id.logoutAccount)
	private void logoutAccount(View view) {
		// Follows the same steps as tvLogoutOnClick and adds a sub-message. Here too the confirm
		// button backs out, and the cancel button runs presenter.logout and loads the same logout
		// page.
		final MessageDialog dialog = new MessageDialog(this);
		dialog.setMessageText("您确定要注销帐号吗？");
		dialog.setSubMessageText("注销审核期再次登录将视为取消注销");
		dialog.setConfirmText("取消");
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.cancel();
			}
		});
		dialog.setCancelText("确定");
		dialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// User logout
				presenter.logout();
				Fragment fragment = new BaseWebFragment();
				Bundle bundle = new Bundle();
				bundle.putString("KEY_WEB_VIEW_URL", ServerConfig.webBaseUrl + "/App/Public/app_logout");
				fragment.setArguments(bundle);
				androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.webFragmentPlacard, fragment);
				transaction.commit();

				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Event(R.id.llRealName)
	private void llRealName(View view) {
		navigator.startActivity(RealNameActivity.class);
	}

	@Event(R.id.llHistory)
	private void llHistoryOnClick(View view) {
		HistoryActivity.start(navigator, 9);
	}

	@Event(R.id.llChangeTelephone)
	private void llChangeTelephone(View view) {
		navigator.startActivityWithParam(ChangeTelephoneActivity.class, "2");
	}

	@Event(R.id.llCache)
	private void llCacheOnClick(View view) {
		navigator.startActivity(DownloadActivity.class);
	}

	@Event(R.id.llVersion)
	private void llVersion(View view) {
		// All three arguments are passed as null. onResponse treats action 1 as a
		// DoLoginByDeviceIdResponse and uses its version info to choose between a dialog and a
		// toast.
		presenter.doLoginByDeviceId((Double) null, (Double) null, (String) null);
	}

	@Event(R.id.llGardarelSkyCity)
	private void llGardarelSkyCity(View view) {
		navigator.startActivity(PushSettingActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setCustomTitle("设置");
		// The version label is a fixed string set once here, not read from the installed package.
		this.versionText.setText("3.0.0");
	}

	@Override
	public void onResponse(int action, Object data) {
		super.onResponse(action, data);
		// Action 122 is cast to BaseResponse, and any status other than 1 does nothing further.
		if (action == 122) {
			BaseResponse response = (BaseResponse) data;
			if (response.getStatus() == 1) {
				showToast(response.getInfo());
				// Clearing the anchor makes any later AppPrefs.getAnchor check, including this
				// screen's onResume, find no user.
				AppPrefs.setAnchor(null);
				this.finish();

				// finish() only schedules the close, so this event (type 5100, tag "logout") is
				// still posted.
				EventMessage eventMessage = new EventMessage();
				eventMessage.setType(5100);
				eventMessage.setTag("logout");
				this.navigator.postEvent(eventMessage);
			}
		}
		else if (action == 1) {
			DoLoginByDeviceIdResponse response = (DoLoginByDeviceIdResponse) data;
			// A null data block or null version info both lead to the up-to-date toast.
			if (response.getData() != null && response.getData().getVersionInfo() != null) {
				VersionInfo model = response.getData().getVersionInfo();
				VersionDialog versionDialog = new VersionDialog(this, model);
				versionDialog.show();
			}
			else {
				this.navigator.showNonEmptyToast("已是最新版本");
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		Anchor anchor = AppPrefs.getAnchor();
		// Coming back to this screen with no stored anchor closes it at once.
		if (anchor == null) {
			this.finish();
			return;
		}

		// getWxbind() must be non-null, because equals is called on it. Only a value equal to
		// Integer 1 shows the bound labels, and anything else shows the unbound ones.
		if (anchor.getWxbind().equals(1)) {
			this.wxBindText.setText("微信解绑");
			this.wxBindStatusText.setText("已绑定");
		}
		else {
			this.wxBindText.setText("微信绑定");
			this.wxBindStatusText.setText("未绑定");
		}
	}
}
