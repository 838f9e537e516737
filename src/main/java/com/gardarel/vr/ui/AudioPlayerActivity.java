/*
 * Plays one audio file through MusicService and drives a PlayerControlBar with its state. onCreate
 * reads the path and title from the intent, starts and binds the service through the application
 * context, and builds the control bar. Once the service connects, a prepared listener is
 * installed, a once-a-second progress refresh starts, and syncPlayState starts or pauses playback.
 * The control bar calls back into the PlaybackController methods for duration, position, buffer
 * and seek. onDestroy stops the timer, pauses, clears the listener and unbinds.
 */
package com.gardarel.vr.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.app.App;
import com.gardarel.vr.databinding.FrameToggleLayoutBinding;
import com.gardarel.vr.immerse.PlayerControlBar;
import com.gardarel.vr.service.MusicService;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import me.jingbin.bymvvm.base.BaseActivity;
import me.jingbin.bymvvm.base.d_2;

public class AudioPlayerActivity extends BaseActivity<d_2, FrameToggleLayoutBinding>
    implements View.OnClickListener, PlayerControlBar.PlaybackController,
    MediaPlayer.OnBufferingUpdateListener
{
  /**
   * Kept from onSubscribe so that onDestroy can stop the interval timer.
   */
  private Disposable progressDisposable;
  private PlayerControlBar progressController;
  /**
   * Set from onBufferingUpdate as the buffer percent plus one, not in milliseconds.
   */
  private long bufferedPosition;
  private String audioPath;

  private MusicService musicService;
  private ServiceConnection serviceConnection = new ServiceConnection()
  {
    @Override
    public void onServiceConnected(ComponentName className, IBinder service)
    {
      // The binder is cast to MusicService.LocalBinder, so this only works for a service running
      // in the same process.
      musicService = ((MusicService.LocalBinder)service).getService();
      musicService.preparedListener = new MediaPlayer.OnPreparedListener()
      {
        @Override
        public void onPrepared(MediaPlayer mp)
        {
          // Resets the control bar each time the player finishes preparing, for example after
          // play() loads a new path.
          progressController.reset();
        }
      };
      // This relies on progressController already having been built in onCreate.
      progressController.reset();
      startProgressTimer();

      syncPlayState();
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0)
    {
      musicService = null;
    }
  };
  private void startAndBindService()
  {
    // The application context is used so that the binding and the started service are not tied to
    // this activity's context.
    Intent intent = new Intent(App.getInstance().getApplicationContext(), MusicService.class);
    App.getInstance().getApplicationContext().startService(intent);
    App.getInstance().getApplicationContext().bindService(intent, serviceConnection,
        Context.BIND_AUTO_CREATE);
  }

  // Refreshes the progress bar once a second on the main thread
  private void startProgressTimer() {

    Observer<Long> tickObserver = new Observer<Long>()
    {
      @Override
      public void onNext(Long tick) {
        progressController.refreshProgress();
      }

      @Override
      public void onError(Throwable e) {
        e.printStackTrace();
      }

      @Override
      public void onSubscribe(Disposable d) {
        progressDisposable = d;
      }

      @Override
      public void onComplete() {

      }
    };
    // With an initial delay of 0 the first refresh happens at once, then every second. Ticks are
    // delivered on the main thread, so the control bar can touch its views.
    Observable.interval(0L, 1L, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(tickObserver);
  }
  public static void start(Context context, String param1, String param2) {
    Intent intent = new Intent(context, AudioPlayerActivity.class);
    intent.putExtra("KEY_PARAM1", param1);
    intent.putExtra("KEY_PARAM2", param2);
    context.startActivity(intent);
  }

  public void back(final View view) {
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.frame_toggle_layout);
    closeSwipeBackLayout();
    setNoTitle();
    c();
    // The path and title are read from the KEY_PARAM1 and KEY_PARAM2 extras written by start().
    audioPath = ActivityNavigator.getParam1(getIntent());
    String title = ActivityNavigator.getParam2(getIntent());
    h.subtitleText.setText(title);
    h.titleText.setText(title);

    startAndBindService();

    // A color of 0 makes the content frame's background transparent.
    h.frameContainer.findViewById(R.id.content_frame)
        .setBackgroundColor(0);

    View countButton = h.frameContainer.findViewById(R.id.count_botton);
    countButton.setVisibility(View.GONE);

    View frameScreenController = h.frameContainer.findViewById(R.id.frame_controller);
    frameScreenController.setVisibility(View.GONE);

    h.toggleButton.setOnClickListener(this);

    // The control bar is created last, after the other views it shares with h.frameContainer have
    // been set up.
    progressController = new PlayerControlBar(h.frameContainer, this);
  }
  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // The timer may never have started if the service did not connect, hence the null check.
    if (progressDisposable != null)
      progressDisposable.dispose();
    if (musicService != null)
    {
      musicService.pause();
      // Clearing the listener stops the service from calling back into this destroyed activity's
      // control bar.
      musicService.preparedListener = null;
    }
    App.getInstance().getApplicationContext().unbindService(serviceConnection);
  }
  @Override
  public boolean isImsSeekBarShow()
  {
    return false;
  }

  @Override
  public void toolbarTouch(boolean serviceBannerShow)
  {

  }

  @Override
  public long getDuration()
  {
    // Returns 0 while the service or its player is absent, so the bar shows an empty track.
    if (musicService == null || musicService.player == null)
      return 0;
    return musicService.player.getDuration();
  }

  @Override
  public long getCurrentPosition()
  {
    if (musicService == null || musicService.player == null)
      return 0;
    return musicService.player.getCurrentPosition();
  }



  @Override
  public long getBufferedPosition()
  {
    return bufferedPosition;
  }

  @Override
  public void onBufferingUpdate(MediaPlayer mp, int percent)
  {
    // For example, a reported 49 percent is stored as 50 and then pushed to the control bar.
    bufferedPosition = percent + 1;
    progressController.updateBufferProgress();
  }

  @Override
  public void seekTo(long position)
  {
    if (musicService != null && musicService.player != null)
      musicService.player.seekTo((int)position);
  }

  /**
   * This acts as a toggle: when the service has not started yet it plays audioPath, and otherwise
   * it pauses. It does nothing until the service is connected.
   */
  void syncPlayState()
  {
    if (musicService == null)
      return;
    if (!musicService.isStarted)
      musicService.play(audioPath);
    else
      musicService.pause();
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {

      case R.id.toggle_button:
      {
        if (musicService == null)
          break;
        // A checked toggle means paused and an unchecked one means resumed. Taps before the
        // service connects are ignored.
        if (h.toggleButton.isChecked())
          musicService.pause();
        else
          musicService.resume();
        break;
      }

      default:
        break;
    }
  }
}
