/*
 * Posted from TakePhotoCallback.onValidateLight to switch the status text to the shooting message.
 */
package com.gardarel.vr.space;

class ShowShootingStatusRunnable implements Runnable {
    ShowShootingStatusRunnable(TakePhotoCallback callback) {
        this.callback = callback;
    }

    final TakePhotoCallback callback;

    @Override
    public void run() {
        callback.activity.binding.valueTwo.setText("正在拍摄");
    }
}
