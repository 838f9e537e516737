/*
 * Runs the app's launch screen. It may show an agreement dialog, then checks location permission,
 * and then either shows a four-page guide (on first launch) or fetches nearby anchor data and
 * moves on to the advert or main screen. Both branches of onCreate lead to requestPermission,
 * which either starts a one-shot location fix or calls loadAnchorData directly with coordinates 0,
 * 0; loadAnchorData is also where the analytics, crash and push SDKs are initialised. The stored
 * KEY_IS_FIRST_OPEN flag is shared by onCreate and loadAnchorData, and clearing it after the guide
 * is shown sends the later click handler down the network path. The location client field is
 * shared by startLocation and onDestroy.
 */
package com.gardarel.vr.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.PermissionChecker;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.util.NetUtils;
import com.lib.core.DeviceUtil;
import com.lib.tiny3rd.event.Event;
import com.lib.tiny3rd.event.EventDispatcher;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.umeng.UmengHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.umcrash.UMCrash;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.AdvActivity;
import com.gardarel.vr.app.ParentApplication;
import com.gardarel.vr.adapter.ViewListPagerAdapter;
import com.gardarel.vr.bean.BaseResultBean;
import com.gardarel.vr.databinding.ImagePagerBinding;
import com.gardarel.vr.callback.NearbyViewModel;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.protocol.model.AnchorAndBannerList;
import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.util.UrlOpener;
import com.gardarel.vr.utils.Logger;
import com.gardarel.vr.utils.PrefUtils;
import com.gardarel.vr.widget.AgreementDialog;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity {

    private ImagePagerBinding binding;
    /**
     * Guide page images in display order; the count must not exceed dotIds, because
     * updateIndicator uses the page position as an index into dotIds.
     */
    private int[] guideImages = {
            R.drawable.img_0,
            R.drawable.img_1,
            R.drawable.img_2,
            R.drawable.img_3,
    };
    /**
     * One indicator dot per guide page, matched by index to guideImages.
     */
    private int[] dotIds = {R.id.dot1, R.id.dot2, R.id.dot3, R.id.dot4};


    private NearbyViewModel viewModel;
    private Gson gson;
    /**
     * Builds the guide pager with one inflated item_guide per image and keeps the dot indicator in
     * step with the selected page. It is only reached on the first-launch branch of
     * loadAnchorData.
     */
    private void initGuidePages() {
        binding.imageSix.setVisibility(View.VISIBLE);
        binding.rightLayout.setVisibility(View.VISIBLE);

        List<View> vs = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < guideImages.length; i++) {
            View v = inflater.inflate(R.layout.item_guide, null, false);
            ImageView iv = v.findViewById(R.id.iv_guide);
            iv.setBackgroundResource(guideImages[i]);
            // The iv_guide view, not the inflated layout root, becomes the pager page.
            vs.add(iv);
        }

        ViewListPagerAdapter adapter = new ViewListPagerAdapter(vs);
        binding.imagePager.setAdapter(adapter);
        binding.imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The position runs from 0 to 3 here and goes straight into updateIndicator as an
                // index into dotIds.
                updateIndicator(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    //请求权限
    private void requestPermission() {
        // Location is used only when both coarse and fine permission are already granted. If
        // either is missing, data loads without a position, with 0, 0 as the coordinates. No
        // permission request is made here.
        boolean hadPrivacyPermission = true;
        String[] permissionStrings = {android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION};
        for (int i = 0; i < permissionStrings.length; i++) {
            int p = PermissionChecker.checkSelfPermission(this, permissionStrings[i]);
            if (p != PermissionChecker.PERMISSION_GRANTED)
                hadPrivacyPermission = false;
        }
        if (hadPrivacyPermission) {
            startLocation();
        } else {
            //执行启动程序,进入主页
            loadAnchorData(0, 0);
        }

    }

    /**
     * Disabling the clicked view first stops repeated taps from starting more loads. On the guide
     * path the first-open flag has already been cleared, so this call reaches the network branch
     * of loadAnchorData.
     */
    public void ivSkipOnClick(View v) {
        v.setEnabled(false);
        requestPermission();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The result code and data are ignored; a return for request 101 only re-runs the
            // permission check.
            case 101:
                requestPermission();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.image_pager);
        viewModel = new ViewModelProvider(this).get(NearbyViewModel.class);
        gson = new Gson();

        // The default of true means that a missing pref counts as a first launch. On that path,
        // the dialog's positive button is what continues to requestPermission.
        if (PrefUtils.getBoolean("KEY_IS_FIRST_OPEN", true)) {
            AgreementDialog dl = new AgreementDialog(this);
            dl.show();
            dl.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dl.dismiss();
                    requestPermission();
                }
            });
        } else
            requestPermission();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the client here stops location callbacks once the activity is gone; any
        // exception from the SDK is only printed, so destruction continues.
        try {
            if (null != mLocationClient) {
                mLocationClient.stopLocation();
                mLocationClient.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initThirdPartySdks() {
        // Crash logging stays on only for supported devices on API 24 or higher, and then on about
        // 40% of launches, since Math.random() returns values in [0, 1) and the check passes for
        // values up to 0.4. Otherwise all six log types are switched off through initConfig before
        // UMConfigure.init runs.
        final boolean crashEnabled = DeviceUtil.isSupportedDevice(this)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && Math.random() <= 0.4d;
        if (!crashEnabled){
            // The logged number is a fresh random value, not the one used in the check above.
            Logger.debug("UMCrash " + Math.random());
            Bundle bundle = new Bundle();
            bundle.putBoolean("enableJavaLog", false);
            bundle.putBoolean("enableNativeLog", false);
            bundle.putBoolean("enableANRLog", false);
            bundle.putBoolean("enablePaLog", false);
            bundle.putBoolean("enableLaunchLog", false);
            bundle.putBoolean("enableMemLog", false);
            UMCrash.initConfig(bundle);
        }

        UMConfigure.init(this, 1, "YOUR_UMENG_PUSH_SECRET");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setNotificationPlaySound(1);
        // On successful registration the device token goes to doLoginByDeviceId with the first two
        // arguments null; failures are only logged.
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                LogUtils.logInfo("umeng 注册成功：deviceToken：-------->  " + deviceToken);
                new ApiClient().doLoginByDeviceId(null, null, deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtils.logInfo("umeng 注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                LogUtils.logInfo("umeng dealWithCustomAction UMessage msg = " + new JsonParser().toJson(msg));
            }
            @Override
            public void openActivity(Context context, UMessage msg) {
                LogUtils.logInfo("umeng openActivity UMessage msg = " + new JsonParser().toJson(msg));
                super.openActivity(context, msg);
            }
            @Override
            public void openUrl(Context context, UMessage msg) {
                LogUtils.logInfo("umeng openUrl UMessage msg = " + new JsonParser().toJson(msg));
                super.openUrl(context, msg);
            }
            @Override
            public void launchApp(Context context, UMessage msg) {
                LogUtils.logInfo("umeng launchApp UMessage msg = " + new JsonParser().toJson(msg));
                String appUrl = msg.extra.get("url");
                if (appUrl != null && appUrl.length() > 0) {
                    UrlOpener.open(context, appUrl, true);
                } else {
                    super.launchApp(context, msg);
                }
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        // Runs registerUmengTask on the xUtils task executor, which performs the same registration
        // and device-token login as the call above.
        x.task().run(registerUmengTask);

        if (UmengHelper.isEnabled(this)) {
            UmengHelper.start(this);
        }

        // Application-level init runs last, after the SDKs above are configured.
        ParentApplication.app.init();
    }


    /**
     * The registration is wrapped as a Runnable so it can be handed to x.task(); its callbacks
     * match the inline ones in initThirdPartySdks.
     */
    Runnable registerUmengTask = new Runnable() {
        @Override
        public void run() {
            PushAgent.getInstance(SplashActivity.this).register(new IUmengRegisterCallback() {

                @Override
                public void onSuccess(String deviceToken) {
                    LogUtils.logInfo("umeng 注册成功：deviceToken：-------->  " + deviceToken);
                    new ApiClient().doLoginByDeviceId(null, null, deviceToken);
                }

                @Override
                public void onFailure(String s, String s1) {
                    LogUtils.logInfo("umeng 注册失败：-------->  " + "s:" + s + ",s1:" + s1);
                }
            });
        }
    };

    /**
     * Kept so that onDestroy and a later startLocation can stop or destroy the previous client; it
     * stays null until the first location request.
     */
    public AMapLocationClient mLocationClient = null;

    /**
     * Starts a single location fix with default options. Any earlier client is destroyed first, so
     * only one listener can go on to call loadAnchorData.
     */
    private void startLocation() {
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
//初始化定位
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(getApplicationContext());
//设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //设置定位回调监听
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Stopping on the first callback makes this a one-shot fix, so loadAnchorData runs
                // once per startLocation.
                mLocationClient.stopLocation();
                loadAnchorData(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            }
        });
        mLocationClient.startLocation();
    }

    /**
     * SDKs are initialised on every call, and then the flow is routed. A first launch shows the
     * guide and clears the flag. Later launches with a network ask the view model for nearby
     * anchors and pick the next screen; without a network they go straight to MainActivity.
     * Latitude and longitude are 0, 0 when location permission is missing.
     */
    private void loadAnchorData(double latitude, double longitude) {
        initThirdPartySdks();
        if (PrefUtils.getBoolean("KEY_IS_FIRST_OPEN", true))
        {
            initGuidePages();
            PrefUtils.put("KEY_IS_FIRST_OPEN", false);
        } else {
            if (NetUtils.hasNetwork(this)) {
                String strAnchor = PrefUtils.getString("KEY_ANCHOR");
                // The anchor cached on an earlier run supplies the id. When nothing is stored, the
                // string is null, Gson returns null, and an empty id is sent.
                Anchor anchor = gson.fromJson(strAnchor, new TypeToken<Anchor>(){}.getType());
                String anchorId = anchor == null ? "" : anchor.getId();
                viewModel.loadNearbyAnchors(anchorId, 23001, latitude, longitude).observe(this, new Observer<BaseResultBean<AnchorAndBannerList>>() {
                    @Override
                    public void onChanged(@Nullable BaseResultBean<AnchorAndBannerList> response) {
                        Logger.info("loadData " + (response != null && response.getData() != null));
                        if (response != null && response.getData() != null) {
                            AnchorAndBannerList anchorAndBannerList = response.getData();

                            // Posts android_count as the index of an event of type 55 through
                            // EventDispatcher.
                            Event evt = new Event();
                            evt.setType(55);
                            evt.setIndex(anchorAndBannerList.android_count);
                            EventDispatcher.post2(evt);

                            //store AndroidCount and updateUrl
                            PrefUtils.put("android_count", anchorAndBannerList.android_count);
                            if (anchorAndBannerList != null) {
                                // Stored as one comma-joined string in the order update_url_pi,
                                // update_url_pi, update_url_teche, update_url_lyj; with values a,
                                // a, b, c this gives "a,a,b,c".
                                PrefUtils.put("updateUrl",anchorAndBannerList.update_url_pi + "," + anchorAndBannerList.update_url_pi + "," + anchorAndBannerList.update_url_teche  + "," + anchorAndBannerList.update_url_lyj);
                            }

                            //store Anchor
                            if (anchorAndBannerList != null) {
                                if (anchorAndBannerList.getAnchorInfo() != null) {
                                    // Contact info is saved only when anchor info exists. The
                                    // anchor JSON saved here is what the next launch reads back to
                                    // build anchorId.
                                    PrefUtils.put("KEY_ANCHOR", gson.toJson(anchorAndBannerList.getAnchorInfo()));
                                    PrefUtils.put("KEY_CONTACT_US", gson.toJson(anchorAndBannerList.getContactUs()));
                                }

                                if (anchorAndBannerList.getClosestDistrictInfo() != null) {
                                    PrefUtils.put("KEY_CLOSESTDISTRICT", gson.toJson(anchorAndBannerList.getClosestDistrictInfo()));
                                }

                                if (anchorAndBannerList.getDemo() != null) {
                                    PrefUtils.put("KEY_PANO_DEMO", gson.toJson(anchorAndBannerList.getDemo()));
                                }

                                // The advert screen is chosen only when adv info has a non-empty
                                // image_url; an empty string, for example, sends the user to
                                // MainActivity instead.
                                if (anchorAndBannerList.getAdvInfo() != null && anchorAndBannerList.getAdvInfo().getImage_url() != null && anchorAndBannerList.getAdvInfo().getImage_url().length() > 0) {
                                    PrefUtils.put("KEY_ADVINFO", gson.toJson(anchorAndBannerList.getAdvInfo()));
                                    Intent intent = new Intent(SplashActivity.this, AdvActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                    startActivity(intent);
                                }

                                // Finishing the splash screen after starting the next one keeps
                                // Back from returning to it.
                                finish();
                            }
                        } else
                        {
                            // A null response or missing data still moves on to MainActivity,
                            // without caching anything.
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            } else
            {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }

    }

    /**
     * Resets every dot and then marks page i, so i must be within 0 to 3. Page 3, the last guide
     * image, hides imageSix and rightLayout and shows imageOne instead.
     */
    private void updateIndicator(int i) {
        for (int j = 0; j < dotIds.length; j++)
            findViewById(dotIds[j]).setBackgroundResource(R.drawable.dot_default);
        findViewById(dotIds[i]).setBackgroundResource(R.drawable.dot_selected);
        binding.imageSix.setVisibility(i == 3 ? View.INVISIBLE : View.VISIBLE);
        binding.imageOne.setVisibility(i == 3 ? View.VISIBLE : View.INVISIBLE);
        binding.rightLayout.setVisibility(i == 3 ? View.INVISIBLE : View.VISIBLE);
    }
}
