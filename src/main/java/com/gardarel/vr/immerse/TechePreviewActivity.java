/*
 * Runs a camera preview screen that plays a stream through an IjkPlayer wrapper and controls the
 * camera through a bound CameraService. Handlers for the capture button, the mode images, the
 * exposure slider and the reset dialog send requests to the service as JSON strings encoded by
 * JsonParser. Replies come back as EventBus messages of type 49, and several of their indexes
 * equal the ids of requests sent here. onEvent uses those replies to re-enable the button and
 * update the UI. The integer mode selects the branch each handler takes. cameraService is set only
 * once the service connection reports in, and the elapsed and countdown timers are Runnables
 * posted on x.task() that share the elapsedMillis and countdownSeconds fields.
 */
package com.gardarel.vr.immerse;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.ui.activity.ActivityNavigator;
import com.lib.ui.activity.ActivityStack;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.CameraActivity;
import com.gardarel.vr.activity.CameraSettingActivity;
import com.gardarel.vr.activity.GalleryActivity;
import com.gardarel.vr.app.ParentApplication;
import com.gardarel.vr.protocol.business.CameraBaseRequest;
import com.gardarel.vr.protocol.model.CurrentStateRequest;
import com.gardarel.vr.protocol.model.ExposureInfoResult;
import com.gardarel.vr.protocol.model.SetExposureRequest;
import com.gardarel.vr.protocol.model.StreamRequest;
import com.gardarel.vr.protocol.model.TecheErrorMsg;
import com.gardarel.vr.service.CameraService;
import com.gardarel.vr.util.TimeFormat;
import com.gardarel.vr.widget.MessageDialog;

import f.a.a.k;
import f.a.a.m.i_2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@ContentView(R.layout.activity_te_che_preview)
public class TechePreviewActivity extends MD360PlayerActivity implements IMediaPlayer.OnErrorListener, IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnPreparedListener {

	@ViewInject(R.id.glSurfaceView)
	private GLSurfaceView glSurfaceView;

	@ViewInject(R.id.frameLayout)
	private FrameLayout frameLayout;

	@ViewInject(R.id.elapsedTimeText)
	private TextView elapsedTimeText;

	@ViewInject(R.id.countdownText)
	private TextView countdownText;

	@ViewInject(R.id.liveCoverImage)
	private ImageView liveCoverImage;

	/**
	 * Handles the capture button. Each branch first disables the button, so further taps are
	 * ignored until a camera event, or onResponse 141, enables it again. In mode 121 it starts the
	 * countdown that ends in startRecording. In mode 130 a selected button means streaming is
	 * running: the tap sends stop_stream with id 104021, whose reply re-enables the button, and
	 * stops the elapsed timer. If the button is not selected, it selects it and counts down to
	 * startStreaming.
	 */
	@Event(value = R.id.flLiveStart)
	private void flLiveStart(View v) {
		if (mode.equals(121)) {
			liveStartButton.setEnabled(false);
			startCountdown();
		} else if (mode.equals(130)) {
			liveStartButton.setEnabled(false);
			if (liveStartButton.isSelected()) {
				liveStartButton.setSelected(false);
				liveStartBackground.setBackgroundResource(R.drawable.ellipse_live_start);
				CameraBaseRequest request = new StreamRequest();
				request.id = 104021;
				request.method = "stop_stream";
				cameraService.sendMessage(requestEncoder.toJson(request));
				// Removing the callback and zeroing elapsedMillis together clear the guard that
				// ivVideo, onBackPressed and the app bar back handler check.
				x.task().removeCallbacks(elapsedTimerTask);
				elapsedMillis = 0;
				elapsedTimeText.setVisibility(View.GONE);
			} else { //start
				liveStartButton.setSelected(true);
				startCountdown();
			}
		} else if (mode == 10001) {
			liveStartButton.setEnabled(false);
			if (liveStartButton.isSelected()) {
				presenter.stopLive(CameraActivity.liveId, 1);
				CameraBaseRequest request = new StreamRequest();
				request.id = 104031;
				request.method = "stop_stream";
				cameraService.sendMessage(requestEncoder.toJson(request));
				navigator.showToast("直播已暂停");
			} else { // 开始直播
				liveStartButton.setSelected(true);
				liveStartBackground.setBackgroundResource(R.drawable.ellipse_live_stop);
				presenter.startLive(CameraActivity.liveId);
				Intent intent = new Intent(this, CameraService.class);
				intent.putExtra("liveId", CameraActivity.liveId);
				startService(intent);
			}
		}
	}

	/**
	 * Does nothing while the button is disabled, which it is between a tap and the camera's reply.
	 * Otherwise it finishes this activity through ActivityStack and opens LiveActivity, passing
	 * "preview" if the capture button is selected and null if not.
	 */
	@Event({R.id.liveEntryView, R.id.tvGoLive})
	private void tvGoLive(View v) {
		if (CameraActivity.liveId == null) {
			showToast("请到我的作品中观看");
			return;
		}

		if (!liveStartButton.isEnabled()) {
			return;
		}
		ActivityStack.getInstance().finishActivity(TechePreviewActivity.class);
		navigator.startActivityWith3Params(LiveActivity.class, CameraActivity.liveId, liveStartButton.isSelected() ? "preview" : null, "4");
	}

	/**
	 * Decides what the exposure slider edits: "iso" sets both ISO limits, "ev" sets
	 * exposurevalues. The two tab handlers switch it; the slider listener, the reset dialog and
	 * event 10201 read it.
	 */
	private String exposureMode = "iso";

	/**
	 * Exposure state from the camera, null until event 10201 arrives. The slider listener and the
	 * reset update it locally, so showIsoScale and showEvScale can place the slider at the current
	 * value.
	 */
	private ExposureInfoResult exposureInfo;

	/**
	 * The callback registered in initPresenter supplies this player's output surface; onDestroy
	 * releases it.
	 */
	private IjkPlayerWrapper playerWrapper = new IjkPlayerWrapper();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		playerWrapper.initPlayer(false);
		playerWrapper.setPreparedListener(this);
		playerWrapper.player.setOnErrorListener(this);
		playerWrapper.player.setOnVideoSizeChangedListener(this);

		interactiveView.setState(2);
		backButton.setVisibility(View.INVISIBLE);
		String param1 = ActivityNavigator.getParam1(getIntent());
		// Mode comes from the first intent parameter: "gallery" maps to 0, and anything else is
		// parsed as an integer. With 0, updateModeButtons takes its non-121 branch, so the video
		// image is highlighted.
		mode = "gallery".equals(param1) ? 0 : Integer.valueOf(ActivityNavigator.getParam1(getIntent()));
		if (mode == 10001) {
			liveEntryView.setVisibility(View.VISIBLE);
			goLiveImage.setVisibility(View.GONE);
		} else {
			liveEntryView.setVisibility(View.GONE);
			goLiveImage.setVisibility(View.VISIBLE);
			updateModeButtons();
		}

		// The capture button starts disabled; camera replies handled in onEvent enable it.
		liveStartButton.setEnabled(false);

		exposureSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {

			@Override
			public void b(IndicatorSeekBar seekBar) {
				LogUtils.logInfo("Morgan " + seekBar.getProgress());
				if (exposureInfo == null) {
					return;
				}
				SetExposureRequest request = new SetExposureRequest();
				if ("ev".equals(exposureMode)) {
					request.params.iso.lowerlimit = exposureInfo.exposureinfo.iso.lowerlimit;
					request.params.iso.upperlimit = exposureInfo.exposureinfo.iso.upperlimit;
					request.params.exposurevalues = seekBar.getProgress();
					exposureInfo.exposureinfo.exposurevalues = seekBar.getProgress();
				} else {
					request.params.iso.lowerlimit = seekBar.getProgress();
					request.params.iso.upperlimit = seekBar.getProgress();
					request.params.exposurevalues = exposureInfo.exposureinfo.exposurevalues;
					exposureInfo.exposureinfo.iso.lowerlimit = seekBar.getProgress();
					exposureInfo.exposureinfo.iso.upperlimit = seekBar.getProgress();

				}
				cameraService.sendMessage(requestEncoder.toJson(request));
			}

			@Override
			public void a(IndicatorSeekBar seekBar) {

			}

			@Override
			public void onSeeking(SeekParams seekParams) {

			}
		});
		Intent intent = new Intent(this, CameraService.class);
		// Binding through the application context is matched by unbinding through that same
		// context in onDestroy.
		ParentApplication.applicationContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ParentApplication.applicationContext.unbindService(serviceConnection);
		playerWrapper.release();
	}

	/**
	 * The selected state marks a running stream or live session. The enabled state gates taps here
	 * and in tvGoLive.
	 */
	@ViewInject(R.id.flLiveStart)
	private View liveStartButton;

	@ViewInject(R.id.liveStartBackground)
	private View liveStartBackground;

	@ViewInject(R.id.tvGoGallery)
	private ImageView goLiveImage;

	@ViewInject(R.id.liveEntryView)
	private View liveEntryView;

	@ViewInject(R.id.exposureSeekBar)
	private IndicatorSeekBar exposureSeekBar;

	@ViewInject(R.id.exposureControlsLayout)
	private LinearLayout exposureControlsLayout;

	@ViewInject(R.id.tickLabelLayout)
	private LinearLayout tickLabelLayout;

	@ViewInject(R.id.tvProSetting1)
	private TextView isoTabText;

	@ViewInject(R.id.tvProSetting2)
	private TextView evTabText;

	//--------------------专业设置----------------
	@Event(value = R.id.tvProSetting)
	private void tvProSetting(View v) {
		// Toggles the exposure panel, using the tick label row's visibility as the open/closed
		// state. Closing the panel brings proSettingLayout back, except in mode 10001.
		if (tickLabelLayout.getVisibility() == View.VISIBLE) {
			tickLabelLayout.setVisibility(View.GONE);
			exposureSeekBar.setVisibility(View.GONE);
			exposureControlsLayout.setVisibility(View.GONE);
			if (mode != 10001)
				proSettingLayout.setVisibility(View.VISIBLE);
		} else {
			tickLabelLayout.setVisibility(View.VISIBLE);
			exposureSeekBar.setVisibility(View.VISIBLE);
			exposureControlsLayout.setVisibility(View.VISIBLE);
			proSettingLayout.setVisibility(View.GONE);
		}
	}

	@Event(value = R.id.tvProSetting1)
	private void tvProSetting1(View v) {
		showIsoScale();
		resetTabColors();
		isoTabText.setTextColor(getResources().getColor(R.color.green));
		exposureMode = "iso";
	}

	@Event(value = R.id.tvProSetting2)
	private void tvProSetting2(View v) {
		showEvScale();
		resetTabColors();
		evTabText.setTextColor(getResources().getColor(R.color.green));
		exposureMode = "ev";
	}

	/**
	 * After confirmation, sends ISO 1600 for both limits and exposurevalues 90. It mirrors these
	 * into exposureInfo when loaded and redraws the active scale so the slider jumps to the new
	 * value.
	 */
	@Event(value = R.id.tvProSettingReset)
	private void tvProSettingReset(View v) {
		final MessageDialog dialog = new MessageDialog(this);
		dialog.setTitle("还原默认设置");
		dialog.setMessageText("确定要恢复“相机”的默认设置吗?");
		dialog.setCancelText("关闭");
		dialog.setConfirmText("确认");
		dialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				SetExposureRequest request = new SetExposureRequest();
				request.params.iso.lowerlimit = request.params.iso.upperlimit = 1600;
				request.params.exposurevalues = 90;
				if (exposureInfo != null) {
					exposureInfo.exposureinfo.iso.lowerlimit = 1600;
					exposureInfo.exposureinfo.iso.upperlimit = 1600;
					exposureInfo.exposureinfo.exposurevalues = 90;
				}
				cameraService.sendMessage(requestEncoder.toJson(request));
				if ("iso".equals(exposureMode)) {
					showIsoScale();
				} else if ("ev".equals(exposureMode)) {
					showEvScale();
				}
			}
		});
		dialog.show();
	}

	@ViewInject(R.id.proSettingLayout)
	private LinearLayout proSettingLayout;

	/**
	 * 121 is set by the photo image and 130 by the video image; 10001 and 0 come only from the
	 * intent in onCreate. The field is null until onCreate assigns it.
	 */
	private Integer mode;

	@ViewInject(R.id.videoModeImage)
	private ImageView videoModeImage;

	@Event(value = {R.id.videoModeImage, R.id.photoModeImage})
	private void ivVideo(View v) {

		// Refused with a toast while the elapsed timer runs in mode 130. Otherwise the photo image
		// selects 121, the other image selects 130, and the camera is told through sendConfig.
		if (mode.equals(130) && elapsedMillis > 0) {
			navigator.showToast("正在录制视频", true);
			return;
		}

		mode = v.getId() == R.id.photoModeImage ? 121 : 130;
		updateModeButtons();
		cameraService.sendConfig(mode);
	}

	@Override
	public void onBackPressed() {
		// Back is refused while the mode-130 timer runs or while isLoading is set. Otherwise the
		// activity is finished through ActivityStack instead of super.onBackPressed.
		if (mode.equals(130) && elapsedMillis > 0) {
			navigator.showToast("正在录制视频", true);
			return;
		}

		if (isLoading) {
			return;
		}

		ActivityStack.getInstance().finishActivity(TechePreviewActivity.class);
	}

	@Event(R.id.ivAppBarBack)
	private void ivAppBarBackOnClick(View v) {
		// Same timer guard as onBackPressed, without the isLoading check.
		if (mode.equals(130) && elapsedMillis > 0) {
			navigator.showToast("正在录制视频", true);
			return;
		}

		ActivityStack.getInstance().finishActivity(TechePreviewActivity.class);
	}

	@Event(value = R.id.liveCoverImage)
	private void ivSetting(View v) {
		// The mode is passed as a string, for example "130".
		navigator.startActivityWithParam(CameraSettingActivity.class, mode + "");
	}

	@Event(value = R.id.tvGoGallery)
	private void tvGoGallery(View v) {
		navigator.startActivityWithParam(GalleryActivity.class, mode + "");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback follows the activity lifecycle: paused here, resumed in onResume.
		playerWrapper.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		playerWrapper.resume();
	}

	@Override
	public void onPrepared(IMediaPlayer mp) {
		// Clears the busy state once the player is ready, then calls the library only if
		// getVRLibrary returns one.
		cancelBusy();
		if (getVRLibrary() != null) {
			getVRLibrary().c();
		}
	}

	@Override
	public void onResponse(int what, Object data) {
		// Reply 141 returns the capture button to its enabled, unselected start state and swaps
		// the player frame for the cover image.
		if (what == 141) {
			liveStartButton.setEnabled(true);
			liveStartButton.setSelected(false);
			liveStartBackground.setBackgroundResource(R.drawable.ellipse_live_start);
			frameLayout.setVisibility(View.GONE);
			liveCoverImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		// Dismisses loading and shows the what/extra codes in a toast.
		dismissLoading();
		Toast.makeText(this, String.format("Play Error what=%d extra=%d", what, extra), Toast.LENGTH_SHORT).show();
		return true;
	}

	/**
	 * Assigned in onServiceConnected; every request goes through it.
	 */
	CameraService cameraService;

	JsonParser requestEncoder = new JsonParser();

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			cameraService = ((CameraService.LocalBinder) service).getService();
			CurrentStateRequest request = new CurrentStateRequest();
			request.id = 10201;
			request.params.infos.add("exposureinfo");
			request.params.infos.add("isorangeinfo");
			cameraService.sendMessage(requestEncoder.toJson(request));
			cameraService.sendConfig(mode);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	/**
	 * Milliseconds shown in elapsedTimeText. A value above zero blocks mode switches and back
	 * navigation in mode 130.
	 */
	long elapsedMillis;

	Runnable elapsedTimerTask = new Runnable() {
		@Override
		public void run() {
			// Adds one second and reschedules itself every 1000 ms. The first post runs at once,
			// so the first text shown is for 1000 ms.
			elapsedMillis += 1000;
			elapsedTimeText.setText(TimeFormat.format(elapsedMillis));
			x.task().postDelayed(elapsedTimerTask, 1000);
		}
	};

	/**
	 * Seconds left before recording or streaming starts; it ends at -1 after the final run.
	 */
	int countdownSeconds;

	Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			// While the count is positive, this shows it and reschedules. At zero it stops, hides
			// the text and starts the action for the mode. Example with 3: shows 3, 2, 1 a second
			// apart, starts the action one second after 1, and leaves -1.
			if (countdownSeconds <= 0) {
				x.task().removeCallbacks(countdownTask);
				countdownText.setVisibility(View.GONE);
				if (mode.equals(121)) {
					startRecording();
				} else if (mode.equals(130)) {
					startStreaming();
				}
			} else {
				countdownText.setText(countdownSeconds + "");
				x.task().postDelayed(countdownTask, 1000);
			}

			countdownSeconds--;
		}
	};

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EventMessage msg) {
		// Delivered on the main thread; messages of any type other than 49 are ignored.
		if (msg.getType() != 49) {
			return;
		}

		switch (msg.getIndex()) {
		// Index 10402 is startStreaming's id: re-enables the button and starts the elapsed timer.
		case 10402: {
			liveStartButton.setEnabled(true);
			elapsedTimeText.setVisibility(View.VISIBLE);
			x.task().post(elapsedTimerTask);
		}
		break;
		case 10403:
			liveStartButton.setEnabled(true);
			frameLayout.setVisibility(View.VISIBLE);
			navigator.showToast("直播成功");
			break;
		case 105:
		// Re-enables the button. When the payload code is -32603, the UI switches to the
		// selected/stop state with the player frame shown, and index 105 also hides the button. In
		// every case the player is pointed at CameraActivity.uri and prepared; onPrepared then
		// clears the busy state.
		case 10503: {
			liveStartButton.setEnabled(true);
			TecheErrorMsg error = (TecheErrorMsg) msg.getPayload();
			if (error != null && Integer.valueOf(error.code) == -32603) {
				liveStartButton.setSelected(true);
				liveStartBackground.setBackgroundResource(R.drawable.ellipse_live_stop);
				liveCoverImage.setVisibility(View.GONE);
				frameLayout.setVisibility(View.VISIBLE);
				if (msg.getIndex() == 105) {
					liveStartButton.setVisibility(View.GONE);
				}
			}
			playerWrapper.setDataSource(CameraActivity.uri);
			playerWrapper.prepare();
		}
		break;
		// Caches the exposure state and redraws the active scale so the slider shows it.
		case 10201:
			exposureInfo = (ExposureInfoResult) msg.getPayload();
			if ("iso".equals(exposureMode)) {
				showIsoScale();
			} else if ("ev".equals(exposureMode)) {
				showEvScale();
			}
			break;
		// Replies to stop_stream (104021) and startRecording (10401) only re-enable the button.
		case 104021:
		case 10401:
			liveStartButton.setEnabled(true);
			break;
		}
	}

	void showIsoScale() {
		// Range is 100–12000, with the slider set to the cached lower ISO limit when loaded. The
		// seven equal-weight labels are created once, and each call relabels them 100, 2000, 4000,
		// 6000, 8000, 10000, 12000.
		exposureSeekBar.setMax(12000);
		exposureSeekBar.setMin(100);
		if (this.exposureInfo != null) {
			exposureSeekBar.setProgress(exposureInfo.exposureinfo.iso.lowerlimit);
		}

		int number = 0;

		if (tickLabelLayout.getChildCount() == 0) {
			exposureSeekBar.setTickCount(7);
			for (int i = 0; i < 7; i++) {
				TextView tickText = new TextView(this);
				tickText.setTextColor(Color.WHITE);
				tickText.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
				tickText.setWidth(0);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
				params.weight = 1;
				tickLabelLayout.addView(tickText, params);
			}
		}


		for (int i = 0; i < tickLabelLayout.getChildCount(); i++) {
			TextView tickText = (TextView) tickLabelLayout.getChildAt(i);
			if (i == 0) {
				tickText.setText(100 + "");
			} else {
				number += 2000;
				tickText.setText(number + "");
			}
		}
	}

	void showEvScale() {
		// Range is 0–255, with the slider set to the cached exposurevalues when loaded. Existing
		// labels read 0, 40, 80, 120, 160, 200 and, at index 6, 255. No labels are created here,
		// so until showIsoScale runs the row stays empty.
		exposureSeekBar.setMax(255);
		exposureSeekBar.setMin(0);
		if (this.exposureInfo != null) {
			exposureSeekBar.setProgress(exposureInfo.exposureinfo.exposurevalues);
		}

		int number = -40;

		for (int i = 0; i < tickLabelLayout.getChildCount(); i++) {
			TextView tickText = (TextView) tickLabelLayout.getChildAt(i);
			if (i == 6) {
				tickText.setText(255 + "");
			} else {
				number += 40;
				tickText.setText(number + "");
			}
		}
	}

	@ViewInject(R.id.photoModeImage)
	private ImageView photoModeImage;

	void updateModeButtons() {
		// Highlights the photo image for mode 121 and the video image for any other mode, and
		// picks the matching capture button background.
		if (mode.intValue() == 121) {
			photoModeImage.setBackgroundResource(R.drawable.ellipse_green);
			videoModeImage.setBackgroundResource(R.drawable.ellipse_white);
			liveStartBackground.setBackgroundResource(R.drawable.ellipse_living);
		} else {
			videoModeImage.setBackgroundResource(R.drawable.ellipse_green);
			photoModeImage.setBackgroundResource(R.drawable.ellipse_white);
			liveStartBackground.setBackgroundResource(R.drawable.ellipse_live_start);
		}
	}

	void resetTabColors() {
		// Greys both tabs so the caller can highlight just one.
		isoTabText.setTextColor(getResources().getColor(R.color.sliverGray));
		evTabText.setTextColor(getResources().getColor(R.color.sliverGray));
	}

	@Override
	public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
		// Passes the decoded video width and height to getVRLibrary().
		getVRLibrary().a(width, height);
	}

	void startCountdown() {
		// Uses cameraService.retryCount as the countdown length in seconds. A value of zero or
		// less starts recording or streaming at once.
		int duration = cameraService.retryCount;
		if (duration <= 0) {
			if (mode.equals(121)) {
				startRecording();
			} else if (mode.equals(130)) {
				startStreaming();
			}
			return;
		}
		countdownSeconds = duration;
		countdownText.setVisibility(View.VISIBLE);
		x.task().post(countdownTask);
	}

	void startRecording() {
		// The reply with index 10401 re-enables the capture button.
		StreamRequest startRecord = new StreamRequest();
		startRecord.id = 10401;
		startRecord.params.num = 1;
		cameraService.sendMessage(requestEncoder.toJson(startRecord));
	}

	void startStreaming() {
		// The stop background is set before the reply; event 10402 then starts the elapsed timer.
		liveStartBackground.setBackgroundResource(R.drawable.ellipse_live_stop);
		CameraBaseRequest startStreaming = new StreamRequest();
		startStreaming.id = 10402;
		cameraService.sendMessage(requestEncoder.toJson(startStreaming));
	}

	@Override
	protected k initPresenter() {
		// Configures a builder and builds the returned object around glSurfaceView. The surface
		// callback hands the render surface to playerWrapper. The other callback shows a toast
		// naming mode 1 as MOTION and any other mode by its number.
		k.d_2 builder = k.d(this);
		builder.a(100 + 1);
		builder.b(1 + 1);
		builder.a(new k.m() {
			@Override
			public void a(Surface surface) {
				playerWrapper.setSurface2(surface);
			}
		});
		builder.a(new k.l() {
			@Override
			public void a(int mode) {
				String tip = mode == 1 ? "onNotSupport:MOTION" : ("onNotSupport:" + String.valueOf(mode));
				Toast.makeText(TechePreviewActivity.this, tip, Toast.LENGTH_SHORT).show();
			}
		});
		i_2 touch = new i_2();
		touch.c(0.6f);
		touch.b(8f);
		touch.a(0.1f);
		builder.a(touch);

		builder.b(true);

		builder.a(new f.a.a.b_2() {
			@Override
			public f.a.a.a_2 a(int w) {
				f.a.a.a_2.a_3 builder = f.a.a.a_2.n();
				builder.a(-90);
				return builder.a();
			}
		});

		ProjectionFactory factory = new ProjectionFactory();
		builder.a(factory);

		f.a.a.m.a_2 pinchConfig = new f.a.a.m.a_2();
		pinchConfig.a(false);
		pinchConfig.a(0.95f);

		builder.a(pinchConfig);

		k library = builder.a(glSurfaceView);

		return library;
	}
}
