/*
 * Records a short video from a web scene and hands it to a background service for export. The
 * activity starts and binds CommonService, whose keyParam, exportState, imagePaths, imageSizes and
 * videoPath are the state both sides share. Once bound, it builds the progress dialog and loads
 * the project, parsed from JSON, into a SceneWebFragment. Making a video sets exportState to 1 and
 * runs a ticker every 600 ms for 270 s, while type-12 events deliver frame images that are saved
 * into imagePaths. When time runs out the service's startExport runs, and type-48 events report
 * its progress.
 */
package com.gardarel.vr.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.app.ParentApplication;
import com.gardarel.vr.fragment.SceneWebFragment;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.service.CommonService;
import com.gardarel.vr.util.FileUtils;
import com.gardarel.vr.util.PosterShare;
import com.gardarel.vr.util.StoragePaths;
import com.gardarel.vr.widget.ExportProgressDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * The layout is chosen by resource id through the xUtils ContentView annotation; the annotated
 * views below are injected from it, and the Event-annotated private methods receive their clicks.
 */
@ContentView(2131492976)
public class ShareVideoActivity extends ParentActivity {
	/**
	 * Created in onCreate before any project is shown, because showProject sets its arguments and
	 * attaches it; it also receives the style, quality and per-tick calls during recording.
	 */
	private SceneWebFragment recordFragment;
	/**
	 * Null until the service connects; initTitleBar replaces it on every connection, so onStop
	 * checks for null before using it.
	 */
	private ExportProgressDialog progressDialog;
	/**
	 * Screen size in pixels as {width, height} from getSize, set in showProject; btnOnClick scales
	 * the container from it, and recording passes it to the service as imageSizes.
	 */
	private int[] screenSize;
	private Project project;
	private CommonService commonService;

	/**
	 * Style number 1 to 5 chosen in llOnClick; it is passed with quality 9 to changeVideoQuality
	 * when recording starts and with quality 1 when the dialog closes or shares.
	 */
	int selectedStyle = 1;

	@ViewInject(R.id.ll_fragment_container)
	private LinearLayout fragmentContainer;

	/**
	 * Milliseconds of recording left; set to durationSeconds*1000 (270000 by default) at start and
	 * lowered by tickIntervalMs on each tick.
	 */
	private int remainingTime;

	private ServiceConnection serviceConnection;

	@ViewInject(R.id.btn_size_large)
	private Button sizeButtonLarge;
	@ViewInject(R.id.btn_size_medium)
	private Button sizeButtonMedium;
	@ViewInject(R.id.btn_size_small)
	private Button sizeButtonSmall;

	@ViewInject(R.id.ll_style_1)
	private LinearLayout styleLayout1;
	@ViewInject(R.id.ll_style_2)
	private LinearLayout styleLayout2;
	@ViewInject(R.id.ll_style_3)
	private LinearLayout styleLayout3;
	@ViewInject(R.id.ll_style_4)
	private LinearLayout styleLayout4;
	@ViewInject(R.id.ll_style_5)
	private LinearLayout styleLayout5;

	public ShareVideoActivity() {
		// The service callbacks are created in the constructor so the connection exists before
		// onCreate binds with it.
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				commonService = ((CommonService.LocalBinder) service).getService();
				// Without a key parameter in the service there is no project to show, so the
				// activity closes.
				if (commonService.keyParam == null) {
					finish();
					return;
				}
				// A fresh progress dialog is created and shown on every connection, replacing any
				// earlier one.
				initTitleBar();
				// A finished video counts only when the service holds a non-empty path and that
				// file is on disk.
				boolean hasExported = !TextUtils.isEmpty(commonService.videoPath) && FileUtils.isFileExists(commonService.videoPath);
				// Any non-zero state means recording or export is already running, so the dialog
				// stays up with the compositing text and a background button instead of being
				// closed.
				if (commonService.exportState != 0) {
					progressDialog.setStatusText("正在合成短视频，请稍后...");
					progressDialog.setButtonText("后台生成");
				} else {
					// When idle the dialog closes, except when the activity has no project and a
					// finished video exists; then it stays for the success view set below.
					if (project != null || !hasExported) {
						progressDialog.dismiss();
					}
				}
				// The project is still null when the activity was started without param1; the
				// service's keyParam restores it.
				if (project == null && commonService.keyParam != null) {
					showProject(commonService.keyParam);
					if (commonService.exportState == 0 && hasExported) {
						progressDialog.showSuccess();
					}
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				commonService = null;
			}
		};
	}

	/**
	 * Highlights only the tapped size button and resizes the fragment container from screenSize.
	 * On a 1080x2340 screen, large gives 756x1638 (70% each way), medium gives 1080x936 (full
	 * width, 40% height) and small gives a 1080x1080 square. The cast means the container's params
	 * must be FrameLayout params, and screenSize must already be set, which showProject does
	 * before its own call.
	 */
	@Event({R.id.btn_size_large,R.id.btn_size_medium,R.id.btn_size_small})
	private void btnOnClick(View view) {

		sizeButtonLarge.setBackgroundResource(2131231682);
		sizeButtonMedium.setBackgroundResource(2131231682);
		sizeButtonSmall.setBackgroundResource(2131231682);

		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fragmentContainer.getLayoutParams();
		switch (view.getId()) {
			case R.id.btn_size_large:
				layoutParams.width = (int) ((double) screenSize[0] * 0.7);
				layoutParams.height = (int) ((double) screenSize[1] * 0.7);
				sizeButtonLarge.setBackgroundResource(2131231664);
				break;
			case R.id.btn_size_medium:
				layoutParams.width = screenSize[0];
				layoutParams.height = (int) ((double) screenSize[1] * 0.4);
				sizeButtonMedium.setBackgroundResource(2131231664);
				break;
			case R.id.btn_size_small:
				layoutParams.width = screenSize[0];
				layoutParams.height = screenSize[0];
				sizeButtonSmall.setBackgroundResource(2131231664);
				break;
		}
		// Assigning the params back makes the layout apply the changed size.
		fragmentContainer.setLayoutParams(layoutParams);
	}

	@Event({R.id.iv_back})
	private void ivBack(View view) {
		this.onBackPressed();
	}

	/**
	 * Clears the highlight on the first child of all five style layouts, then highlights the
	 * tapped one, switches the fragment to that style and remembers it for the quality calls
	 * during recording.
	 */
	@Event({R.id.ll_style_1,R.id.ll_style_2,R.id.ll_style_3,R.id.ll_style_4,R.id.ll_style_5,R.id.ll_style_6})
	private void llOnClick(View view) {

		styleLayout1.getChildAt(0).setBackgroundResource(2131231671);
		styleLayout2.getChildAt(0).setBackgroundResource(2131231671);
		styleLayout3.getChildAt(0).setBackgroundResource(2131231671);
		styleLayout4.getChildAt(0).setBackgroundResource(2131231671);
		styleLayout5.getChildAt(0).setBackgroundResource(2131231671);

		switch (view.getId()) {
			case R.id.ll_style_1:
				styleLayout1.getChildAt(0).setBackgroundResource(2131231672);
				recordFragment.changeVideo(1);
				selectedStyle = 1;
				break;
			case R.id.ll_style_2:
				styleLayout2.getChildAt(0).setBackgroundResource(2131231672);
				recordFragment.changeVideo(2);
				selectedStyle = 2;
				break;
			case R.id.ll_style_3:
				styleLayout3.getChildAt(0).setBackgroundResource(2131231672);
				recordFragment.changeVideo(3);
				selectedStyle = 3;
				break;
			case R.id.ll_style_4:
				styleLayout4.getChildAt(0).setBackgroundResource(2131231672);
				recordFragment.changeVideo(4);
				selectedStyle = 4;
				break;
			case R.id.ll_style_5:
				styleLayout5.getChildAt(0).setBackgroundResource(2131231672);
				recordFragment.changeVideo(5);
				selectedStyle = 5;
				break;
		}
	}

	@Event({R.id.ll_share_video})
	private void share_video(View view) {
		// Sharing is refused until an exported video file exists on disk.
		if (TextUtils.isEmpty(commonService.videoPath) || !FileUtils.isFileExists(commonService.videoPath)) {
			navigator.showNonEmptyToast("请先生成视频");
			return;
		}
		// Checks through the shared API object in ParentApplication that the target app is
		// installed before launching it.
		if (!ParentApplication.mWxApi.isWXAppInstalled()) {
			showToast("您还未安装微信客户端");
			return;
		}

		// Opens the fixed package's launcher activity in a new task; the intent carries no file,
		// only the launch.
		Intent intent = new Intent();
		ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(cmp);
		startActivity(intent);
	}

	@Event({R.id.tv_make_video})
	private void tvMakeVideoOnClick(View view) {
		// The dialog is shown first so a running job stays visible; a second tap while exportState
		// is non-zero changes nothing else.
		progressDialog.show();
		if(commonService.exportState!=0){
			return;
		}
		// Quality 9 applies during recording and is reset to 1 when the dialog is dismissed or
		// shares.
		recordFragment.changeVideoQuality(selectedStyle,9);
		// State 1 marks recording; onStop and the dialog's dismiss listener use it to abandon the
		// run and delete temporary shots.
		commonService.exportState = 1;
		this.remainingTime = this.durationSeconds*1000;
		commonService.imageSizes = screenSize;
		progressDialog.setStatusText("正在为您录制视频");
		progressDialog.setButtonText("取消");
		// Frames from an earlier run are cleared so only this recording's shots reach the export.
		commonService.imagePaths.clear();
		// The first tick runs at once; later ticks repost themselves.
		x.task().post(progressTicker);
	}

	/**
	 * Counts down the recording. Each run lowers remainingTime by 600 ms. At 0 or below it
	 * switches the dialog to the compositing text and calls startExport without reposting, so a
	 * full run is 270000 / 600 = 450 ticks. Otherwise it updates progress, calls the fragment's
	 * initWebSettings and reposts itself; the dismiss listener's removeCallbacks is what stops it
	 * early.
	 */
	private Runnable progressTicker = new Runnable() {
		@Override
		public void run() {
			remainingTime -= tickIntervalMs;
			if (remainingTime <= 0) {
				progressDialog.setStatusText("正在合成短视频，请稍后...");
				progressDialog.setButtonText("后台生成");
				commonService.startExport();
				return;
			}
			// Integer percent of elapsed time: with 135000 ms left, 100 * 135000 / 270000 = 50;
			// 100 * 270000 still fits in an int.
			progressDialog.setProgress(100 * (durationSeconds*1000 - remainingTime) / (durationSeconds*1000));
			recordFragment.initWebSettings();
			x.task().postDelayed(progressTicker, tickIntervalMs);
		}
	};

	/**
	 * The ticker reads these two values only when it runs, after they are initialized, so they set
	 * the step and the total length of a recording.
	 */
	private int tickIntervalMs = 600;
	private int durationSeconds = 270;


	/**
	 * Creates the video-shot image directory if needed, then runs a Luban compression of the
	 * single file at filePath, configured through its builder with the values 400, true and the
	 * directory. Each compressed result's path is appended to the service's imagePaths; errors are
	 * ignored, and the File argument is not read.
	 */
	public void compressImg(File f, String filePath) {

		String cacheDir = StoragePaths.getVideoShotImageDir();

		File file = new File(cacheDir);
		if (!file.exists()) {
			file.mkdirs();
		}

		Luban.Builder lub = Luban.c(this);

		lub.a(Arrays.asList(filePath));

		lub.a(400);

		lub.a(true);

		lub.b(cacheDir);

		lub.a(new OnCompressListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(File file) {
				LogUtils.logInfo("onSuccess filePath = " + file.getPath());
				commonService.imagePaths.add(file.getPath());

			}

			@Override
			public void onError(Throwable e) {
			}
		});
		lub.a();
	}



	/**
	 * Starts from the display metrics, then tries getRawWidth/getRawHeight and finally getRealSize
	 * through reflection. Each call that succeeds overrides the earlier values and any that fails
	 * is ignored, so the result is the last size the device reported, as {width, height}.
	 */
	public int[] getSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		int widthPixs = displayMetrics.widthPixels;
		int heightPixs = displayMetrics.heightPixels;
		try {
			Method method = Display.class.getMethod("getRawWidth");
			widthPixs = (Integer) method.invoke(display);
			method = Display.class.getMethod("getRawHeight");
			heightPixs = (Integer) method.invoke(display);
		} catch (Exception e) {
		}
		Point size = new Point();
		try {
			Method method = Display.class.getMethod("getRealSize", Point.class);
			method.invoke(display, size);
			widthPixs = size.x;
			heightPixs = size.y;
		} catch (Exception e) {
		}
		LogUtils.logInfo("Peter widthPixs " + widthPixs + ", heightPixs " + heightPixs);
		return new int[]{widthPixs, heightPixs};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fragment must exist before showProject, which sets its arguments.
		recordFragment = new SceneWebFragment();
		String string = ActivityNavigator.getParam1(getIntent());
		if (string != null) {
			showProject(string);
		}

		// The parameter is forwarded to the service as KEY_PARAM1. Starting the service as well as
		// binding it keeps the service alive after onDestroy unbinds, so an export can continue in
		// the background. Both calls use the application context, matching the unbind.
		Intent intent = new Intent(ParentApplication.applicationContext, CommonService.class);
		intent.putExtra("KEY_PARAM1", string);
		ParentApplication.applicationContext.startService(intent);
		ParentApplication.applicationContext.bindService(intent, serviceConnection, BIND_AUTO_CREATE);
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EventMessage eventMessage) {
		super.onEvent(eventMessage);
		// Type 48 carries export progress in its index, with -1 meaning finished.
		if (eventMessage.getType() == 48) {
			if (eventMessage.getIndex() == -1) {
				progressDialog.showSuccess();
				return;
			} else {
				progressDialog.setProgress(eventMessage.getIndex());
				return;
			}
		}
		if (eventMessage.getType() == 12) {
			// The tag is split on commas and the second piece is decoded as base64 into a bitmap,
			// as with a data URL's payload after its header.
			String imageData = eventMessage.getTag();
			byte[] bytes = Base64.decode(imageData.split(",")[1], Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			saveShareBitmap(bitmap);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen during recording (state 1) dismisses the dialog, whose listener stops
		// the ticker, resets the state and deletes temporary shots; in any other state the dialog
		// is left alone.
		if (progressDialog == null || commonService.exportState != 1) {
			return;
		}
		progressDialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinds through the application context used for binding; the started service keeps
		// running.
		ParentApplication.applicationContext.unbindService(serviceConnection);
	}

	/**
	 * Builds the progress dialog. An old dialog that is still showing is dismissed first, which
	 * also runs its dismiss listener.
	 */
	private void initTitleBar() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = new ExportProgressDialog(this);
		// On dismiss the ticker stops; an unfinished recording (state 1) is reset to 0 and its
		// temporary shot directory is deleted, and the fragment returns to quality 1.
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				x.task().removeCallbacks(progressTicker);
				if (commonService.exportState == 1) {
					commonService.exportState = 0;
					FileUtils.deleteFile(new File(StoragePaths.getVideoShotTmpDir()));
				}
				recordFragment.changeVideoQuality(selectedStyle,1);
			}
		});
		progressDialog.setActionListener(new ExportProgressDialog.ShareActionListener() {
			@Override
			public void onShare() {
				// Sharing from the dialog goes through the same checks as the share button; the
				// view argument is not used.
				share_video(null);
				recordFragment.changeVideoQuality(selectedStyle,1);
			}
		});
		progressDialog.show();
	}

	private void saveShareBitmap(Bitmap bitmap) {
		System.currentTimeMillis();
		System.currentTimeMillis();
		// Each frame is written to a new file from StoragePaths before its size is checked; frames
		// that are kept are appended to imagePaths in arrival order.
		String imageShotPath = StoragePaths.newVideoShotFilePath();
		FileUtils.saveBitmap(imageShotPath, bitmap);
		// Frames under 10 KB are skipped
		if (new File(imageShotPath).length() < 10240L) {
			return;
		}
		commonService.imagePaths.add(imageShotPath);
	}

	/**
	 * Parses the JSON into a Project and loads its videoshare URL into the record fragment,
	 * replacing whatever the container held. screenSize is measured before btnOnClick selects the
	 * large size, because the resize reads it. The PosterShare instance is created with the
	 * project and not kept.
	 */
	void showProject(String s) {
		this.project = new JsonParser().fromJson(s, Project.class);
		String videoshare = this.project.videoshare;
		Bundle bundle = new Bundle();
		bundle.putString("KEY_WEB_VIEW_URL", videoshare);
		this.recordFragment.setArguments(bundle);
		this.recordFragment.setNeedReload(false);
		FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.ll_fragment_container, this.recordFragment);
		fragmentTransaction.commit();
		this.screenSize = getSize();
		this.btnOnClick(sizeButtonLarge);
		new PosterShare(this, this.project, (byte) 0);
	}
}
