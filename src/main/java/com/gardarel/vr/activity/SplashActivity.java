/*
 * Runs the launch flow: an agreement dialog on first open, a location permission request, then
 * either a four-page guide or a device-id login whose response decides the next screen. Granted
 * permission starts a one-shot AMap location and passes its coordinates to fetchHomeData; denial,
 * or declining the rationale, passes nulls. On first open fetchHomeData shows the guide pager and
 * clears the first-open flag, so the skip tap that requests permission again reaches the login
 * path. onResponse stores the login data in AppPrefs, opens AdvActivity or MainActivity and
 * finishes.
 */
package com.gardarel.vr.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hyphenate.util.NetUtils;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.ui.activity.DialogUtil;
import com.gardarel.vr.R;
import com.gardarel.vr.adapter.ViewListPagerAdapter;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.business.DoLoginByDeviceIdResponse;
import com.gardarel.vr.protocol.model.AnchorAndBannerList;
import com.gardarel.vr.ui.MainActivity;
import com.gardarel.vr.widget.AgreementDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(2131492980)
public class SplashActivity extends ParentActivity {
    @ViewInject(R.id.vp_view_pager)
    private ViewPager viewPager;
    @ViewInject(R.id.ll_skip)
    private LinearLayout skipLayout;
    @ViewInject(R.id.ll_start)
    private LinearLayout startLayout;
    @ViewInject(R.id.iv_splash)
    private ImageView splashImage;
    /**
     * Backgrounds of the four guide pages, indexed by page; the loop of 4 in initPresenter relies
     * on this length.
     */
    private int[] pageBackgrounds = new int[]{
            2131231743,
            2131231744,
            2131231745,
            2131231746
    };
    /**
     * Page indicator views, one per guide page; updateIndicator highlights the one at the current
     * position.
     */
    private int[] indicatorIds = new int[]{
            R.id.view_indicator_0,
            R.id.view_indicator_1,
            R.id.view_indicator_2,
            R.id.view_indicator_3
    };
	/**
	 * Kept so onDestroy can stop and release the client; stays null when permission was never
	 * granted.
	 */
	public AMapLocationClient mLocationClient = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the dialog's positive button continues to the permission request; on later opens
        // the request runs at once.
        if (AppPrefs.isFirstOpen()) {
            final AgreementDialog dialog = new AgreementDialog(this);
            dialog.show();
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    requestPermission();
                }
            });
        } else {
            requestPermission();
        }
    }

    /**
     * Shows the skip control and splash image and fills the pager with four image pages; page
     * changes move the indicator and swap skip for start on the last page.
     */
    private void initPresenter() {
        skipLayout.setVisibility(View.VISIBLE);
        splashImage.setVisibility(View.VISIBLE);
        List<View> viewList = new ArrayList<View>();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (int i = 0; i < 4; i++) {
            View view = layoutInflater.inflate(2131493068, null, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_content);
            imageView.setBackgroundResource(pageBackgrounds[i]);
            viewList.add(imageView);
        }
        ViewListPagerAdapter viewListPagerAdapter = new ViewListPagerAdapter(viewList);
        viewPager.setAdapter(viewListPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                updateIndicator(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Event(value = {R.id.iv_splash, R.id.tv_skip})
    private void ivSkipOnClick(View view) {
        // Disabling the tapped view stops repeated taps from starting more permission requests; by
        // now the first-open flag is cleared, so this run goes to the login path.
        view.setEnabled(false);
        requestPermission();
    }

    /**
     * The location permissions decide how home data is fetched: a grant starts a location fix, and
     * a denial fetches without coordinates. The rationale dialog either opens this app's settings
     * page with request 101 or fetches without coordinates.
     */
    private void requestPermission() {
        AndPermission.with(this)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        initTitleBar();
                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
						fetchHomeData(null, null);
                    }
                }).rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                        DialogUtil.showConfirmDialog(SplashActivity.this, "请在权限管理中，打开位置权限", "确定", "暂不设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // go to system's authority setting page.
                                Uri packageURI = Uri.parse("package:com.gardarel.vr");
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                SplashActivity.this.startActivityForResult(intent, 101);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
								fetchHomeData(null, null);
							}
                        });
                    }
                }).start();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Coming back from the settings page with request 101 runs the permission request again,
		// whatever the result code, so a permission granted there is picked up.
		if (requestCode == 101) {
			requestPermission();
		}
	}

	@Override
    public void onResponse(int actionId, Object o) {
        super.onResponse(actionId, o);
        // Action 1 is handled as the device-id login response. Each field is stored only when it
        // and its parents are non-null, and the activity always moves on and finishes, going to
        // MainActivity even when the response is null.
        if (actionId == 1) {
            DoLoginByDeviceIdResponse doLoginByDeviceIdResponse = (DoLoginByDeviceIdResponse) o;
            if (doLoginByDeviceIdResponse != null && doLoginByDeviceIdResponse.getData() != null) {
                AnchorAndBannerList anchorInfo = doLoginByDeviceIdResponse.getData();
                // The update URL fields are joined with commas into one stored string.
                AppPrefs.setUpdateUrl(anchorInfo.update_url_pi +","+ anchorInfo.update_url_pi+","+ anchorInfo.update_url_teche+","+ anchorInfo.update_url_lyj);
            }
            if (doLoginByDeviceIdResponse != null && doLoginByDeviceIdResponse.getData() != null && doLoginByDeviceIdResponse.getData().getAnchorInfo() != null) {
                AppPrefs.setAnchor(doLoginByDeviceIdResponse.getData().getAnchorInfo());
                AppPrefs.setContactUs(doLoginByDeviceIdResponse.getData().getContactUs());
            }
	                if (doLoginByDeviceIdResponse != null && doLoginByDeviceIdResponse.getData() != null && doLoginByDeviceIdResponse.getData().getClosestDistrictInfo() != null) {
                AppPrefs.setClosestDistrict(doLoginByDeviceIdResponse.getData().getClosestDistrictInfo());
            }
            if (doLoginByDeviceIdResponse != null && doLoginByDeviceIdResponse.getData() != null && doLoginByDeviceIdResponse.getData().getDemo() != null) {
                AppPrefs.setPanoDemo(doLoginByDeviceIdResponse.getData().getDemo());
            }

            // The advertisement screen opens only when the ad info has a non-empty image URL; the
            // ad info is saved before it opens.
            if(doLoginByDeviceIdResponse != null&&doLoginByDeviceIdResponse.getData()!=null&&doLoginByDeviceIdResponse.getData().getAdvInfo()!=null&&doLoginByDeviceIdResponse.getData().getAdvInfo().getImage_url()!=null&&doLoginByDeviceIdResponse.getData().getAdvInfo().getImage_url().length()>0){
                AppPrefs.setAdvInfo(doLoginByDeviceIdResponse.getData().getAdvInfo());
                navigator.startActivity(AdvActivity.class);
            }else{
                navigator.startActivity(MainActivity.class);
            }
            finish();
        }
    }

	/**
	 * Starts an AMap location client with default options. The listener stops location on the
	 * first callback, making it a one-shot fix, and passes that latitude and longitude to
	 * fetchHomeData.
	 */
	private void initTitleBar() {
		AMapLocationClientOption mLocationOption;
		mLocationOption = new AMapLocationClientOption();
		//初始化定位
		mLocationClient = new AMapLocationClient(getApplicationContext());
		mLocationClient.setLocationOption(mLocationOption);

		mLocationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation aMapLocation) {
				LogUtils.logInfo(new JsonParser().toJson(aMapLocation));
				mLocationClient.stopLocation();
				fetchHomeData(aMapLocation.getLatitude(), aMapLocation.getLongitude());
			}
		});
		mLocationClient.startLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops and destroys the location client if one was created; exceptions are only printed,
		// so destruction still completes.
		try {
			if (mLocationClient != null) {
				mLocationClient.stopLocation();
				mLocationClient.onDestroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
    protected void initData() {
        super.initData();

    }

    /**
     * The boxed Double parameters allow null when no location is available. On first open the
     * guide is shown and the flag is cleared instead of logging in.
     */
    private void fetchHomeData(final Double latitude, final Double longitude) {

		if (AppPrefs.isFirstOpen()) {
            initPresenter();
            AppPrefs.markNotFirstOpen();
        } else {
            // After a 1.5 s delay, with a network the login request carries the coordinates and
            // onResponse picks the next screen; without a network MainActivity opens directly.
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (NetUtils.hasNetwork(SplashActivity.this)) {
                        presenter.doLoginByDeviceId(latitude, longitude, null);
                    } else {
                        navigator.startActivity(MainActivity.class);
                        finish();
                    }
                }
            }, 1500);
        }
    }


    /**
     * Resets every indicator and highlights the one at position. On the last page (3) it shows the
     * start control while hiding skip and the splash image.
     */
    private void updateIndicator(int position) {
        for (int i = 0; i < indicatorIds.length; i++) {
            findViewById(indicatorIds[i]).setBackgroundResource(2131231440);
        }
        findViewById(indicatorIds[position]).setBackgroundResource(2131231441);
        skipLayout.setVisibility(position == 3 ? View.INVISIBLE : View.VISIBLE);
        startLayout.setVisibility(position == 3 ? View.VISIBLE : View.INVISIBLE);
        splashImage.setVisibility(position == 3 ? View.INVISIBLE : View.VISIBLE);
    }
}
