/*
 * Handles the reply to an upload for an UploadResultListener, doing all of its work on the owner
 * activity's UI thread. On success it checks the preview_status of the current project. If the
 * status is 1, it shows the previewing status and schedules checkPreviewRunnable after 2 s.
 * Otherwise it first sends the engine's room JSON through viewModel.updateMode for sceneId, and
 * does the same once that result is observed. On failure it shows valueFour and an upload-failed
 * message.
 */
package com.gardarel.vr.space;

import android.view.View;

import com.gardarel.vr.bean.BaseResultBean;
import com.gardarel.vr.callback.ResultCallback;
import com.gardarel.vr.utils.LogUtils;

class ShotUploadCallback implements ResultCallback
{
  /**
   * Every view, list and helper used here is reached through owner.activity, so that activity must
   * be set before a result arrives.
   */
  final UploadResultListener owner;

  ShotUploadCallback(UploadResultListener owner)
  {
    this.owner = owner;
  }

  @Override
  public void onResult(BaseResultBean result) {
    // The callback may arrive off the main thread, so the view updates are posted to the UI
    // thread.
    owner.activity.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        // Preview is already being built: only show the status and keep polling
        if (1==owner.activity.projectList.get(owner.activity.currentProjectIndex).preview_status) {
          owner.activity.binding.valueTwo.setText("预览中");
          owner.activity.binding.powerLayout.postDelayed(owner.activity.checkPreviewRunnable, 2000L);
        }else{
          LogUtils.debug("doLabelBuild " + owner.activity.mobileEngine.getRoomJson().getContent());
          String content = owner.activity.mobileEngine.getRoomJson().getContent();
          // The room content is read from the engine at the moment the result arrives. Polling
          // only starts after updateMode's result is delivered to the activity-scoped observer.
          owner.activity.viewModel.updateMode(owner.activity.sceneId, content).observe(owner.activity, dialog -> {
            owner.activity.binding.valueTwo.setText("预览中");
            owner.activity.binding.powerLayout.postDelayed(owner.activity.checkPreviewRunnable, 2000L);
          });
        }
      }
    });
  }

  @Override
  public void onFailure() {
    // A failure only updates the views and schedules no polling, so the preview check does not
    // start.
    owner.activity.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        owner.activity.binding.valueFour.setVisibility(View.VISIBLE);
        owner.activity.binding.valueTwo.setText("上传文件失败");
      }
    });
  }
}
