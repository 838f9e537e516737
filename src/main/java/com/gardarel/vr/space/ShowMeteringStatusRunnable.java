/*
 * Posted from TakePhotoCallback.onTakePhotoStart; sets the metering status text and asks the user
 * to keep the app open while waiting.
 */
package com.gardarel.vr.space;

class ShowMeteringStatusRunnable implements Runnable {
    ShowMeteringStatusRunnable(TakePhotoCallback callback) {
        this.callback = callback;
    }

    final TakePhotoCallback callback;

    @Override
    public void run() {
        callback.activity.binding.valueTwo.setText("正在测光");
        callback.activity.binding.valueThree.setText("请不要关闭App，耐心等待");
    }
}
