/*
 * Acts as a short splash screen: it opens MainActivity after 200 ms with a fade, then finishes
 * itself. If launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT, it finishes at once. onDestroy removes
 * any pending post, so MainActivity is not started after this activity is gone.
 */
package com.gardarel.vr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.gardarel.vr.R;

public class LoadingActivity extends FragmentActivity
{
  private Handler handler;
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
      finish();
      return;
    }
    handler = new Handler();
    handler.postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        startActivity(new Intent(LoadingActivity.this, MainActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
      }
    }, 200L);
  }

  @Override
  protected void onDestroy()
  {
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
    handler = null;
    super.onDestroy();
  }
}
