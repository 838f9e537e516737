/*
 * Runs on the UI thread after SaveLocalTask has copied the files. On success it leaves selection
 * mode, shows the success banner for 2 seconds and clears saveLocalAfterSync; otherwise it shows a
 * toast asking to sync first. The loading dialog is dismissed either way.
 */
package com.gardarel.vr.fragment;

import android.view.View;

import com.lib.ui.activity.ActivityNavigator;

import org.xutils.x;

class SaveFinishRunnable implements Runnable {
    final SaveLocalTask task;

    SaveFinishRunnable(SaveLocalTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.succeeded) {
            task.fragment.galleryAdapter.selectable = false;
            task.fragment.galleryAdapter.clearSelection();
            new ActivityNavigator(task.fragment.getActivity()).sendCode(3701);
            task.fragment.actionBar.setVisibility(View.GONE);


            task.fragment.successLayout.setVisibility(View.VISIBLE);
            task.fragment.successText.setText("保存本地已完成");
            x.task().postDelayed(task.fragment.hideSuccessTask, 2000);

            task.fragment.saveLocalAfterSync = false;
        } else {
            new ActivityNavigator(task.fragment.getActivity()).showToast("请先同步到应用", true);
        }
        task.fragment.loadingDialog.dismiss();
    }
}
