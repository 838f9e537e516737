/*
 * Posted when the camera reports a take-photo failure: says a photo cannot be taken now, asks the
 * user to adjust and shoot again, and shows valueFour.
 */
package com.gardarel.vr.space;

import android.view.View;

class ShowShotFailedRunnable implements Runnable {
    ShowShotFailedRunnable(TakePhotoCallback callback) {
        this.callback = callback;
    }

    final TakePhotoCallback callback;

    @Override
    public void run() {
        callback.activity.binding.valueTwo.setText("暂时无法拍照");
        callback.activity.binding.valueThree.setText("请调整后重新拍摄");
        callback.activity.binding.valueFour.setVisibility(View.VISIBLE);
    }
}
