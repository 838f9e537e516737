/*
 * Sends one request, doLoginByDeviceId, and hands back an AnchorAndBannerList bean through a new
 * MutableLiveData. The call runs on the io scheduler and posts on the main thread, and its
 * Disposable is passed to a, inherited from c_2.
 */
package com.gardarel.vr.callback;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.lib.core.DeviceUtil;
import com.gardarel.vr.api.ApiService;
import com.gardarel.vr.app.App;
import com.gardarel.vr.bean.BaseResultBean;
import com.gardarel.vr.protocol.model.AnchorAndBannerList;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import me.jingbin.bymvvm.base.c_2;

public class NearbyViewModel extends c_2 {

    public NearbyViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * email, serviceId, alt and lat go to the server with fixed values: the package name, this
     * device's id, the string 3.0.0, the number 4, and null as the fifth argument. A bean without
     * data is posted as null, the same as an error. A non-null value therefore always carries
     * data.
     */
    public MutableLiveData<BaseResultBean<AnchorAndBannerList>> loadNearbyAnchors(String email, int serviceId, double alt, double lat) {
        final MutableLiveData<BaseResultBean<AnchorAndBannerList>> result = new MutableLiveData<BaseResultBean<AnchorAndBannerList>>();
        ApiService apiService = ApiService.ApiServiceFactory.create();
        Disposable mDisposable = apiService.doLoginByDeviceId("com.gardarel.vr", DeviceUtil.getDeviceId(App.getInstance()), "3.0.0", 4, null, email, serviceId, alt, lat)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResultBean<AnchorAndBannerList>>() {
                           @Override
                           public void accept(BaseResultBean<AnchorAndBannerList> bean) throws Exception {
                               if (bean == null || bean.getData() == null) {
                                   result.setValue(null);
                               } else {
                                   result.setValue(bean);
                               }
                           }
                       },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                result.setValue(null);
                            }
                        });
        a(mDisposable);
        return result;
    }
}
