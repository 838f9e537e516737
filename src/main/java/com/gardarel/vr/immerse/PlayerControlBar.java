/*
 * Keeps a seek bar and its time labels in step with a PlaybackController, and can mirror them on a
 * second bar found in another view. setupSeekBar sets the maximum and total-time text from the
 * duration. refreshProgress posts to a handler at most every 500 ms, and the handler writes the
 * current position to the bars. User drags go back through toolbarTouch and seekTo.
 */
package com.gardarel.vr.immerse;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gardarel.vr.R;
import com.gardarel.vr.util.TimeFormat;

/**
 * This class is to refresh the player control bar display.
 */
public class PlayerControlBar implements View.OnClickListener {

    /**
     * Time of the last progress post in milliseconds; set to 0 after a user seek so the next
     * refresh is not throttled.
     */
    private long lastUpdateTime = 0;
    /**
     * Stays null until setupSeekBar runs, and the handler skips every update while it is null.
     */
    private String durationText = null;

    private SeekBar seekBar;
    private TextView totalTimeView;
    private TextView currentTimeView;

    /**
     * Filled only when setupSeekBar is called with setImsSeekBar true; each use checks imsSeekBar
     * for null first.
     */
    private SeekBar imsSeekBar;
    private TextView imsTotalTimeView;
    private TextView imsCurrentTimeView;

    private PlaybackController controller;

    public PlayerControlBar(FrameLayout view, PlaybackController controller) {
        this.controller = controller;

        seekBar = (SeekBar) view.findViewById(R.id.progressbar_seek);
        totalTimeView = (TextView) view.findViewById(R.id.text_total_time);
        currentTimeView = (TextView) view.findViewById(R.id.text_current_time);

        seekBar.setOnSeekBarChangeListener(seekListener);
    }

    /**
     * Update the buffered (secondary) progress.
     */
    public void updateBufferProgress() {
        if (controller != null) {
            int bufferedPercentage = (int) (controller.getBufferedPosition() * controller.getDuration() / 100) ;
            seekBar.setSecondaryProgress(bufferedPercentage);
            if (controller.isImsSeekBarShow() && imsSeekBar != null) {
                imsSeekBar.setSecondaryProgress(bufferedPercentage);
            }
        }
    }

    /**
     * Throttles updates. With lastUpdateTime at 1000, a call at 1400 is dropped and a call at 1501
     * posts message 0; the view work happens in progressHandler.
     */
    public void refreshProgress() {
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastUpdateTime > 500) {
            lastUpdateTime = nowTime;

            progressHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Returns early when the duration already equals the main bar's maximum and no second bar is
     * being attached. With the flag true, only the second bar is looked up and sized, and the main
     * bar keeps its values. A null controller gives a duration of 0.
     */
    public void setupSeekBar(boolean setImsSeekBar, View imsRootView) {

        int prevDuration = (controller == null) ? 0 : (int) controller.getDuration();
        if (prevDuration == seekBar.getMax() && !setImsSeekBar) {
            return;
        }

        durationText = TimeFormat.format(prevDuration);
        if (setImsSeekBar) {
            imsSeekBar = (SeekBar) imsRootView.findViewById(R.id.progressbar_seek);
            imsTotalTimeView = (TextView) imsRootView.findViewById(R.id.text_total_time);
            imsCurrentTimeView = (TextView) imsRootView.findViewById(R.id.text_current_time);
        } else {
            seekBar.setProgress(0);
            seekBar.setMax(prevDuration);
            totalTimeView.setText(durationText);
        }
        // Runs in both branches, so a second bar attached earlier also takes the new maximum on a
        // plain reset.
        if (imsSeekBar != null) {
            imsSeekBar.setMax(prevDuration);
            imsTotalTimeView.setText(durationText);
        }
    }

    /**
     * The root view is read only when the flag is true, so passing null never reaches
     * findViewById.
     */
    public void reset() {
        setupSeekBar(false, null);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * A Handler built with no arguments binds to the constructing thread's Looper, so this object
     * must be created on a thread that has one.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && controller != null) {
                int progress = (int) controller.getCurrentPosition();
                if (progress < 0 || durationText == null) {
                    return;
                }

                seekBar.setProgress(progress);
                String progressStr = TimeFormat.format(progress);
                currentTimeView.setText(progressStr);

                if (controller.isImsSeekBarShow() && imsSeekBar != null) {
                    imsSeekBar.setProgress(progress);
                    imsCurrentTimeView.setText(progressStr);
                }
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        	if (controller != null) {
            controller.toolbarTouch(true);
            }
        }

        // Clearing lastUpdateTime lets the next refreshProgress post at once; the seek target is
        // the bar's progress, in the same units as the duration used for its maximum.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (controller != null) {
            	lastUpdateTime = 0;
                controller.seekTo(seekBar.getProgress());
                controller.toolbarTouch(false);
            }
        }
    };

    public interface PlaybackController {

        long getCurrentPosition();

        long getBufferedPosition( );

        long getDuration();

        void seekTo(long millis);
        
        void toolbarTouch(boolean touch);
        
        boolean isImsSeekBarShow();
    }
}
