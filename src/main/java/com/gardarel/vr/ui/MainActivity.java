/*
 * Hosts a four-page ViewPager whose pages mirror four tab labels and their four indicator images.
 * selectTab keeps currentTab, the label colors, the indicator visibility, the drawer background
 * and the pager position in step. It also sends the user to login instead of opening tab 2 or 3
 * when AppPrefs has no valid anchor. The activity also requests location and storage permissions,
 * pins the font configuration to defaults, reacts to EventBus messages, and turns a double back
 * press into stopping the services and finishing every activity. Destroying it kills the process.
 */
package com.gardarel.vr.ui;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.gyf.barlibrary.ImmersionBar;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.ui.activity.ActivityStack;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.LoginActivity;
import com.gardarel.vr.databinding.MainActivityBinding;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.service.CameraService;
import com.gardarel.vr.service.CommonService;
import com.gardarel.vr.service.MaterialUploadService;
import com.gardarel.vr.service.MusicService;
import com.gardarel.vr.utils.LogUtils;
import com.gardarel.vr.utils.ToastUtils;
import com.gardarel.vr.view.PageChangeListener;
import com.gardarel.vr.view.TabPagerAdapter;
import com.gardarel.vr.widget.AddContentDialog;

import java.util.Arrays;
import java.util.List;

import me.jingbin.bymvvm.base.BaseActivity;
import me.jingbin.bymvvm.base.d_2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity<d_2, MainActivityBinding>
    implements View.OnClickListener
{
  /**
   * Set to true in onCreate and false in onDestroy, so other code can tell whether this activity
   * is alive.
   */
  public static boolean isLaunch = false;

  private ViewPager viewPager;
  private List<ImageView> imageViews;
  private List<TextView> textViews;
  private int currentTab = 0;

  /**
   * Set by the first back press and cleared when exitHandler receives its delayed message.
   */
  private boolean exitPending = false;
  private Handler exitHandler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
      exitPending = false;
    }
  };

  private void initViewPager()
  {
    TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
    viewPager.setAdapter(pagerAdapter);

    // A limit of 3 keeps all four pages alive, since at most three lie on either side of any page.
    viewPager.setOffscreenPageLimit(3);
    viewPager.addOnPageChangeListener(new PageChangeListener()
    {
      @Override
      public void onPageSelected(int position)
      {
        LogUtils.info("onPageSelected " + position);
        switch (position)
        {
          case 0:
            selectTab(0);
            break;
          case 1:
            selectTab(1);
            break;
          case 2:
            selectTab(2);
            break;
          case 3:
            selectTab(3);
            break;
        }
      }
    });
    // Passing -1 still differs from the initial currentTab of 0, so the first selection runs and
    // styles tab 0 as selected.
    selectTab(-1);
  }

  private void initViews() {
    setNoTitle();
    setSupportActionBar(h.toolbar);
    ActionBar supportActionBar = getSupportActionBar();
    if (supportActionBar != null) {
      supportActionBar.setDisplayShowTitleEnabled(false);
    }
    viewPager = h.viewPager;
    // The list order matches the tab index, so index 0 to 3 maps each label to the indicator at
    // the same index.
    imageViews = Arrays.asList(h.searchButton, h.closeButton, h.shareButton, h.playButton);
    textViews = Arrays.asList(h.titleText, h.subtitleText, h.countText, h.timeText);
    // The labels are the click targets for switching tabs, handled in onClick.
    for (View view : textViews) {
      view.setOnClickListener(this);
    }
    h.bottomBar.setOnClickListener(this);
  }

  private void initData() {

  }

  private void requestPermission()
  {
    com.yanzhenjie.permission.AndPermission.with(this)
        .permission(Manifest.permission.ACCESS_COARSE_LOCATION
            , Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE)
        .onGranted(new com.yanzhenjie.permission.Action<List<String>>()
        {
          @Override
          public void onAction(List<String> data)
          {

          }
        })
        .onDenied(new com.yanzhenjie.permission.Action<List<String>>()
        {
          @Override
          public void onAction(List<String> data)
          {
            ToastUtils.show("请在权限管理中，打开存储和位置权限");
          }
        })
        .rationale(new com.yanzhenjie.permission.Rationale<List<String>>()
        {
          @Override
          public void showRationale(Context context, List<String> data, com.yanzhenjie.permission.RequestExecutor executor)
          {
            ToastUtils.show("请在权限管理中，打开存储和位置权限");
            // After showing the hint, the request continues instead of being cancelled.
            executor.execute();
          }
        })
        .start();
  }
  public static void start(Context context, String param1, String param2) {
    Intent intent = new Intent(context, MainActivity.class);
    intent.putExtra("KEY_PARAM1", param1);
    intent.putExtra("KEY_PARAM2", param2);
    context.startActivity(intent);
  }

  @Override
  protected void b() {
    ImmersionBar.with(this).statusBarColor(R.color.music_bottom_color).statusBarDarkFont(false).init();
    ViewGroup.LayoutParams layoutParams = h.divider.getLayoutParams();
    // The divider height is set to the value returned by the utility's a(this).
    layoutParams.height = me.jingbin.bymvvm.utils.d_2.a(this);
    h.divider.setLayoutParams(layoutParams);
  }

  @Override
  public Resources getResources()
  {
    // The shared Resources object is reset to default configuration values on every call, so a
    // non-default system font scale does not apply here.
    Resources res = super.getResources();
    Configuration config = new Configuration();
    config.setToDefaults();
    res.updateConfiguration(config, res.getDisplayMetrics());
    return res;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, final Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // A result for request code 100 triggers the permission request again.
    if (requestCode == 100)
    {
      requestPermission();
    }
  }
  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
      case R.id.add_button:
        // Without a valid anchor, tabs 2 and 3 lead to login rather than to the add-content
        // dialog.
        if (!AppPrefs.isAnchorValid() && (currentTab==2||currentTab==3))
        {
          UiUtils.startActivity(LoginActivity.class);
        }
        else
          new AddContentDialog(this).show();
        break;
      case R.id.title_text:
        // Each label switches to its page only when that page is not already showing.
        if (viewPager.getCurrentItem() != 0)
        {
          selectTab(0);
        }
        break;
      case R.id.subtitle_text:
        if (viewPager.getCurrentItem() != 1)
        {
          selectTab(1);
        }
        break;
      case R.id.count_text:
        if (viewPager.getCurrentItem() != 2)
        {
          selectTab(2);
        }
        break;
      case R.id.time_text:
        if (viewPager.getCurrentItem() != 3)
        {
          selectTab(3);
        }
        break;
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    // Any font scale other than 1 is undone by calling getResources, which writes the defaults
    // back.
    if (newConfig.fontScale != 1)
      getResources();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main_activity);
    closeSwipeBackLayout();
    isLaunch = true;
    initViews();
    initData();
    c();
    initViewPager();
    requestPermission();
  }
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    isLaunch = false;
    // Finishing this activity ends the whole app process.
    Process.killProcess(Process.myPid());
  }

  @Override
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(EventMessage event)
  {
    // An event of type 5100 tagged "logout" returns to tab 0. An event of type 55 shows the back
    // button only when its index is above 0.
    if (event.getType() == 5100)
    {
      if ("logout".equals(event.getTag()) && currentTab!=0)
      {
        selectTab(0);
      }
    }
    else if (event.getType() == 55)
    {
      if (event.getIndex() > 0)
        h.backButton.setVisibility(View.VISIBLE);
      else
        h.backButton.setVisibility(View.INVISIBLE);
    }
  }


  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    return super.onKeyDown(keyCode, event);
  }

  // A second back press within 1.5 s stops the services and closes the app
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    // Back presses are handled on key-up. The method returns true for back so the default handling
    // is skipped, and false for every other key.
    if(keyCode == KeyEvent.KEYCODE_BACK) {
      if (exitPending) {
        Intent intent = new Intent(this, CameraService.class);
        stopService(intent);
        intent = new Intent(this, MaterialUploadService.class);
        stopService(intent);
        intent = new Intent(this, MusicService.class);
        stopService(intent);
        intent = new Intent(this, CommonService.class);
        stopService(intent);

        NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification with id 1 and drops the pending reset message before finishing
        // the whole activity stack.
        manager.cancel(1);
        exitHandler.removeMessages(0);
        ActivityStack.getInstance().finishAll();
      } else {
        UiUtils.showToast("再按一次返回退出");
        exitPending = true;
        // The flag stays set for 1500 ms, so for example a second press after 1 s exits, while one
        // after 2 s starts the countdown again.
        exitHandler.sendEmptyMessageDelayed(0, 1500);
      }
      return true;
    }
    return false;
  }

  private void selectTab(int tabIndex)
  {
    // Reselecting the current tab does nothing.
    if (currentTab == tabIndex)
      return;

    // Tabs 2 and 3 need a logged-in user
    if (tabIndex == 2 || tabIndex == 3)
    {
      // Login is opened only when the activity stack does not report LoginActivity. Either way the
      // pager is moved back to currentTab, so the swipe does not land on the locked page.
      if (!AppPrefs.isAnchorValid() &&
          !ActivityStack.getInstance().getActivities().contains(LoginActivity.class))
      {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        viewPager.setCurrentItem(currentTab);
        return;
      }
    }


    // The previous tab's label is reset to color -1 (white) and its indicator is hidden before
    // currentTab changes, which is why the order here matters.
    textViews.get(currentTab).setTextColor(-1);
    imageViews.get(currentTab).setVisibility(View.INVISIBLE);
    // -1 is mapped to tab 0, which only happens on the initial call.
    currentTab = (tabIndex == -1 ? 0 : tabIndex);

    textViews.get(currentTab).setTextColor(getResources().getColor(R.color.app_color));
    imageViews.get(currentTab).setVisibility(View.VISIBLE);

    // Tab 0 uses the same color as the status bar for the drawer background, while every other tab
    // uses the light background.
    if (currentTab == 0)
      h.drawerContent.setBackgroundResource(R.color.music_bottom_color);
    else
      h.drawerContent.setBackgroundResource(R.color.background_light);
    viewPager.setCurrentItem(tabIndex);
  }
}
