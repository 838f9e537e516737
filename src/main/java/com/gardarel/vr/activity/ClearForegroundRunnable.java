/*
 * Removes the foreground drawable from the given activity's myLinearLayout; View.setForeground
 * exists only from API 23, hence the version check.
 */
package com.gardarel.vr.activity;

import android.os.Build;

import com.gardarel.vr.databinding.AnchorDetailBinding;

class ClearForegroundRunnable
  implements Runnable {
  final AnchorInfoActivity activity;

  ClearForegroundRunnable(AnchorInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (Build.VERSION.SDK_INT >= 23) {
      ((AnchorDetailBinding) activity.binding).myLinearLayout.setForeground(null);
    }
  }
}
