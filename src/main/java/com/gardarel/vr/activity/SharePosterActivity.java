/*
 * Builds a shareable poster for a Project that arrives as JSON in the launching intent. A
 * SceneWebFragment renders the poster page, the template buttons switch its layout, and the style
 * buttons choose which footer container, with author name and image, is visible. Download and
 * share clicks both call initWebSettings on the fragment, and a share click also records the
 * clicked icon in pendingShareView, which is null for a download. A type-12 event carrying a
 * base64 data string feeds savePoster, which merges the image with the footer and a logo, writes a
 * PNG, asks the media scanner to index it and shows a dialog whose button runs the pending share.
 * The posting flag blocks overlapping saves until that dialog is dismissed.
 */
package com.gardarel.vr.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.fragment.SceneWebFragment;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.util.BitmapUtil;
import com.gardarel.vr.util.FileUtils;
import com.gardarel.vr.util.PosterShare;
import com.gardarel.vr.util.StoragePaths;
import com.gardarel.vr.widget.MessageDialog;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_share_poster)
public class SharePosterActivity extends ParentActivity {
	@ViewInject(R.id.templateOneLayout)
	private LinearLayout templateOneLayout;
	@ViewInject(R.id.templateTwoLayout)
	private LinearLayout templateTwoLayout;
	@ViewInject(R.id.templateThreeLayout)
	private LinearLayout templateThreeLayout;
	@ViewInject(R.id.templateFourLayout)
	private LinearLayout templateFourLayout;
	@ViewInject(R.id.templateFiveLayout)
	private LinearLayout templateFiveLayout;
	@ViewInject(R.id.templateSixLayout)
	private LinearLayout templateSixLayout;

	@ViewInject(R.id.styleOneContainer)
	private LinearLayout styleOneContainer;

	@ViewInject(R.id.styleTwoContainer)
	private LinearLayout styleTwoContainer;

	@ViewInject(R.id.styleOneButton)
	private Button styleOneButton;
	@ViewInject(R.id.styleTwoButton)
	private Button styleTwoButton;

	@ViewInject(R.id.qrCodeOne)
	private ImageView qrCodeOne;

	@ViewInject(R.id.qrCodeTwo)
	private ImageView qrCodeTwo;

	@ViewInject(R.id.authorNameOne)
	private TextView authorNameOne;

	@ViewInject(R.id.authorNameTwo)
	private TextView authorNameTwo;

	@ViewInject(R.id.projectNameText)
	private TextView projectNameText;

	private Project project;
	/**
	 * savePoster writes the path of each saved file into this helper's posterPath field before any
	 * share is dispatched.
	 */
	private PosterShare posterHelper;
	private SceneWebFragment posterFragment;

	@Event(R.id.ivBack)
	private void ivBack(View view) {
		this.onBackPressed();
	}

	@Event({R.id.templateOneLayout, R.id.templateTwoLayout, R.id.templateThreeLayout, R.id.templateFourLayout, R.id.templateFiveLayout, R.id.templateSixLayout})
	private void llOnClick(View view) {
		// Every template icon is first reset to the unselected image, so only the clicked one ends
		// up marked as selected.
		this.templateOneLayout.getChildAt(0).setBackgroundResource(R.mipmap.icon_choice_place_and_route_pick_normal);
		this.templateTwoLayout.getChildAt(0).setBackgroundResource(R.mipmap.icon_choice_place_and_route_pick_normal);
		this.templateThreeLayout.getChildAt(0).setBackgroundResource(R.mipmap.icon_choice_place_and_route_pick_normal);
		this.templateFourLayout.getChildAt(0).setBackgroundResource(R.mipmap.icon_choice_place_and_route_pick_normal);
		this.templateFiveLayout.getChildAt(0).setBackgroundResource(R.mipmap.icon_choice_place_and_route_pick_normal);
		this.templateSixLayout.getChildAt(0).setBackgroundResource(R.mipmap.icon_choice_place_and_route_pick_normal);

		// Layout order does not match the number sent to changePlacardView. The first layout sends
		// 1, the second 5, the third 2, the fourth 6, the fifth 3 and the sixth 4. Any other id
		// only gets the reset above.
		switch (view.getId()) {
			case R.id.templateOneLayout:
				this.templateOneLayout.getChildAt(0).setBackgroundResource(R.mipmap.icon_choice_place_and_route_pick_selected);
				this.posterFragment.changePlacardView(1);
				break;
			case R.id.templateTwoLayout:
				this.templateTwoLayout.getChildAt(0).setBackgroundResource(R.mipmap.icon_choice_place_and_route_pick_selected);
				this.posterFragment.changePlacardView(5);
				break;
			case R.id.templateThreeLayout:
				this.templateThreeLayout.getChildAt(0).setBackgroundResource(R.mipmap.icon_choice_place_and_route_pick_selected);
				this.posterFragment.changePlacardView(2);
				break;
			case R.id.templateFourLayout:
				this.templateFourLayout.getChildAt(0).setBackgroundResource(R.mipmap.icon_choice_place_and_route_pick_selected);
				this.posterFragment.changePlacardView(6);
				break;
			case R.id.templateFiveLayout:
				this.templateFiveLayout.getChildAt(0).setBackgroundResource(R.mipmap.icon_choice_place_and_route_pick_selected);
				this.posterFragment.changePlacardView(3);
				break;
			case R.id.templateSixLayout:
				this.templateSixLayout.getChildAt(0).setBackgroundResource(R.mipmap.icon_choice_place_and_route_pick_selected);
				this.posterFragment.changePlacardView(4);
				break;
		}


	}

	@Event(R.id.llDownload)
	private void llDownloadOnClick(View view) {
		// A null pending view makes the success dialog's button just close the dialog without
		// sharing.
		this.pendingShareView = null;
		this.posterFragment.initWebSettings();
	}

	@Event({R.id.iconQzone, R.id.iconQq, R.id.iconWeibo, R.id.iconWeixinTimeline, R.id.iconWeixinFriend})
	private void onClick(View v) {
		// The clicked icon is kept until the button on the saved poster's dialog is pressed, and
		// dispatchShare then maps its id to a share call.
		this.pendingShareView = v;
		this.posterFragment.initWebSettings();
	}

	@Event({R.id.styleOneButton, R.id.styleTwoButton})
	private void styleOnClick(View view) {
		// Exactly one container and its matching image stay visible. savePoster later checks
		// styleOneContainer's visibility to decide which of the two it renders.
		if (view.getId() == R.id.styleOneButton) {
			this.styleOneContainer.setVisibility(View.VISIBLE);
			this.styleTwoContainer.setVisibility(View.GONE);
			this.qrCodeOne.setVisibility(View.VISIBLE);
			this.qrCodeTwo.setVisibility(View.GONE);
			this.styleOneButton.setBackgroundResource(R.mipmap.bg_no_rounded);
			this.styleTwoButton.setBackgroundResource(R.mipmap.bg_can_more_8_share);
		}
		else {
			this.styleOneContainer.setVisibility(View.GONE);
			this.styleTwoContainer.setVisibility(View.VISIBLE);
			this.qrCodeOne.setVisibility(View.GONE);
			this.qrCodeTwo.setVisibility(View.VISIBLE);
			this.styleTwoButton.setBackgroundResource(R.mipmap.bg_no_rounded);
			this.styleOneButton.setBackgroundResource(R.mipmap.bg_can_more_8_share);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.posterFragment = new SceneWebFragment();
		Bundle bundle = new Bundle();
		// The intent's first param must hold Project JSON. A null parse result would fail at
		// getName below.
		String param = ActivityNavigator.getParam1(this.getIntent());
		this.project = new JsonParser().fromJson(param, Project.class);

		this.projectNameText.setText(project.getName());
		this.authorNameOne.setText("作者：" + project.getNickname());
		this.authorNameTwo.setText("作者：" + project.getNickname());

		// The bitmap built from the project's click URL at 200 by 200 is set on both image views,
		// so either style shows it.
		Bitmap qrImage = com.yzq.zxinglibrary.c.a_2.a(project.getClick_url(), 200, 200, null);
		this.qrCodeOne.setImageBitmap(qrImage);
		this.qrCodeTwo.setImageBitmap(qrImage);

		// The page address comes from the project's appplacard value, with every "appplacard" in
		// it replaced by "videoxy".
		String url = project.getAppplacard().replace("appplacard", "videoxy");
		bundle.putString("KEY_WEB_VIEW_URL", url);
		this.posterFragment.setArguments(bundle);
		this.posterFragment.setNeedReload(false);
		androidx.fragment.app.FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.webFragmentPlacard, this.posterFragment);
		transaction.commit();

		// Created only after the project is parsed, because the helper is constructed with it.
		this.posterHelper = new PosterShare(this, this.project);

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	@Override
	public void onEvent(EventMessage event) {
		// Only type 12 is handled. The tag must contain a comma, and only the text after the first
		// comma is base64-decoded. For example, "head,AAAA" yields "AAAA". A tag without a comma
		// throws ArrayIndexOutOfBoundsException.
		if (event.getType() == 12) {
			String data = event.getTag();
			String base64Image = data.split(",")[1];
			byte[] decode = Base64.decode(base64Image, Base64.DEFAULT);
			// decodeByteArray returns null for bytes it cannot decode, and savePoster then returns
			// without doing anything.
			Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
			savePoster(bitmap);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume reselects the first template, so the fragment is switched back to layout 1.
		this.llOnClick(this.templateOneLayout);
	}

	/**
	 * True from the start of a save until the result dialog is dismissed. While it is set, new
	 * images are dropped.
	 */
	boolean posting;
	/**
	 * The share icon clicked before the save, or null when the save came from the download button.
	 */
	View pendingShareView;

	/**
	 * 保存海报
	 */
	void savePoster(Bitmap posterBitmap) {

		if (this.posting) {
			// do nothing
			return;
		}
		if (posterBitmap == null) {
			return;
		}
		// posting is set after the null check and is cleared only in the result dialog's dismiss
		// listener. Later events are ignored while it stays true.
		this.posting = true;

		// The poster is drawn from a mutable RGB_565 copy, so the incoming bitmap is not modified.
		// The copy has no alpha channel.
		Bitmap copy = posterBitmap.copy(Bitmap.Config.RGB_565, true);

		// Choice template
		LinearLayout templateContainer;
		if (this.styleOneContainer.getVisibility() == View.VISIBLE) {
			templateContainer = this.styleOneContainer;
		}
		else {
			templateContainer = this.styleTwoContainer;
		}

		// The visible footer is rendered to a bitmap and joined with the copy, and the logo is
		// added to that result. The joined intermediate and the logo are recycled only after the
		// final bitmap exists.
		Bitmap bitmap = BitmapUtil.createViewBitmap(templateContainer, true);
		Bitmap newBitmap = BitmapUtil.joinBitmaps(copy, bitmap);
		Bitmap logoBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.anchor_head_mine_icon_main);
		Bitmap posterBitmapResult = BitmapUtil.addLogo(newBitmap, logoBitmap);

		newBitmap.recycle();
		logoBitmap.recycle();

		String path = StoragePaths.getCameraDir();
		// The name uses the current time in milliseconds, such as poster123456.png, so repeated
		// saves get different files.
		this.posterHelper.posterPath = path + "poster" + System.currentTimeMillis() + ".png";
		FileUtils.saveBitmap(this, this.posterHelper.posterPath, posterBitmapResult);
		File file = new File(this.posterHelper.posterPath);
		// 最后通知图库更新
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
		}
		else {
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(file));
			this.sendBroadcast(intent);
		}
		final MessageDialog dialog = new MessageDialog(this);
		dialog.setIconRes(R.mipmap.bg_rectangle_picture_capture_m_f);
		dialog.setMessageText("生成海报成功");
		dialog.setSubMessageText("请到相册查看");
		dialog.setCancelText("知道了");
		// Any dismissal clears posting, reselects the first template and reloads the web view,
		// which prepares the page for the next save.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				SharePosterActivity.this.posting = false;
				SharePosterActivity.this.llOnClick(templateOneLayout);
				posterFragment.getWebView().reload();
			}
		});
		dialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// pendingShareView is read when the button is clicked, so after a download (null)
				// the button only closes the dialog.
				dialog.dismiss();
				if (pendingShareView != null) {
					dispatchShare(pendingShareView);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Maps a share icon's id to the matching posterHelper method. Any other id does nothing.
	 */
	void dispatchShare(View v) {
		switch (v.getId()) {
			case R.id.iconQzone:
				posterHelper.shareToQzone();
				break;
			case R.id.iconQq:
				posterHelper.shareToQq();
				break;
			case R.id.iconWeibo:
				posterHelper.shareToWeibo();
				break;
			case R.id.iconWeixinTimeline:
				posterHelper.shareToWeixinTimeline();
				break;
			case R.id.iconWeixinFriend:
				posterHelper.shareToWeixinFriend();
				break;
		}
	}
}
