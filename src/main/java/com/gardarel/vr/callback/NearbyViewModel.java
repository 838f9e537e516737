package com.gardarel.vr.callback;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.p;

import com.lib.core.DeviceUtil;
import com.gardarel.vr.api.ApiService;
import com.gardarel.vr.app.App;
import com.gardarel.vr.bean.BaseResultBean;
import com.gardarel.vr.protocol.model.AnchorAndBannerList;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import me.jingbin.bymvvm.base.c_2;

/**
 * Holds a single request that sends device details along with the caller's values.
 */
public class NearbyViewModel extends c_2 {

    public NearbyViewModel(@NonNull Application application) {
        super(application);
    }

    public p<BaseResultBean<AnchorAndBannerList>> loadNearbyAnchors(String email, int serviceId, double alt, double lat) {
        final p<BaseResultBean<AnchorAndBannerList>> result = new p<BaseResultBean<AnchorAndBannerList>>();
        ApiService apiService = ApiService.ApiServiceFactory.create();
        // Device id, fixed package name, "3.0.0", 4 and a null are sent before the caller's email,
        // serviceId, alt and lat.
        Disposable mDisposable = apiService.doLoginByDeviceId("com.gardarel.vr", DeviceUtil.getDeviceId(App.getInstance()), "3.0.0", 4, null, email, serviceId, alt, lat)
                .b(io.reactivex.x.a_2.b())
                .a(io.reactivex.q.b.a_2.a())
                .a(new Consumer<BaseResultBean<AnchorAndBannerList>>() {
                           @Override
                           public void accept(BaseResultBean<AnchorAndBannerList> bean) throws Exception {
                               // Success needs non-null data; otherwise null is delivered, as on
                               // error.
                               if (bean == null || bean.getData() == null) {
                                   result.a(null);
                               } else {
                                   result.a(bean);
                               }
                           }
                       },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                result.a(null);
                            }
                        });
        a(mDisposable);
        return result;
    }
}
