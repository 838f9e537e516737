/*
 * Runs three login-related requests and exposes two-way bound username and password fields. Each
 * method creates its own ApiService and MutableLiveData, subscribes on the io scheduler, delivers
 * on the main thread, and passes the subscription to a from onSubscribe. login and fetchAnchorInfo
 * turn a failed request into text the screen can show. requestUserId checks the username field
 * first and posts nothing on failure.
 */
package com.gardarel.vr.callback;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.lib.core.DeviceUtil;
import com.gardarel.vr.api.ApiService;
import com.gardarel.vr.app.App;
import com.gardarel.vr.bean.BaseResultBean;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import me.jingbin.bymvvm.base.c_2;

public class LoginViewModel extends c_2 {
    /**
     * Bound fields; in this class, only requestUserId reads one of them, username, before it sends
     * its request.
     */
    public final ObservableField<String> username = new ObservableField<>();
    public final ObservableField<String> password = new ObservableField<>();

    public LoginViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Sends e, tm, version and token together with fixed values: the package name, this device's
     * id from DeviceUtil, the string 3.0.0 and the number 4. On success the LiveData receives the
     * bean's info text, not its data.
     */
    public MutableLiveData<String> login(String e, String tm, int version, String token) {
        final MutableLiveData<String> result = new MutableLiveData<String>();
        ApiService apiService = ApiService.ApiServiceFactory.create();
        apiService.getMsgVerifyCode("com.gardarel.vr", DeviceUtil.getDeviceId(App.getInstance()), "3.0.0", 4, e, tm, version, token)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultBean<String>>() {

                    @Override
                    public void onNext(BaseResultBean<String> resultBean) {
                        // A null bean posts nothing, so the observer keeps waiting with no value.
                        if (resultBean != null) {
                            result.setValue(resultBean.info);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failed request is delivered as the text the screen shows.
                        result.setValue("网络异常");
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        a(disposable);
                    }
                });

        return result;
    }

    /**
     * Requests getServerTime and posts the bean's Long data. With no username it shows a toast and
     * returns a LiveData that this method never sets, and no request is sent.
     */
    public MutableLiveData<Long> requestUserId() {
        final MutableLiveData<Long> result = new MutableLiveData<Long>();
        // TextUtils.isEmpty is true for null as well as for the empty string, so a field that was
        // never set also stops here.
        if (TextUtils.isEmpty(username.get())) {
            ToastUtils.show("请输入用户名");
            return result;
        }

        ApiService apiService = ApiService.ApiServiceFactory.create();
        apiService.getServerTime()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new  Observer<BaseResultBean<Long>>() {

                    @Override
                    public void onNext(BaseResultBean<Long> resultBean) {
                        if (resultBean != null) {
                            result.setValue(resultBean.getData());
                        }
                    }

                    // Errors post nothing, so observers only hear from this call when a non-null
                    // bean arrives.
                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        a(disposable);
                    }
                });

        return result;
    }

    /**
     * Sends the four strings to doLogin along with the fixed numbers 23001 and 2. On success the
     * whole bean goes to the observer. On error the observer gets a new bean whose info holds the
     * error text. The only case that posts nothing is a null bean.
     */
    public MutableLiveData<BaseResultBean<Anchor>> fetchAnchorInfo(String phone, String pass, String md5, String sign) {
        final MutableLiveData<BaseResultBean<Anchor>> result = new MutableLiveData<BaseResultBean<Anchor>>();
        ApiService apiService = ApiService.ApiServiceFactory.create();
        apiService.doLogin(phone, pass, md5, sign, 23001, 2)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new  Observer<BaseResultBean<Anchor>>() {

                    @Override
                    public void onNext(BaseResultBean<Anchor> resultBean) {
                        if (resultBean != null) {
                            result.setValue(resultBean);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failed request is delivered as a failed bean, whose info the screen
                        // shows.
                        BaseResultBean<Anchor> failure = new BaseResultBean<Anchor>();
                        failure.info = "网络异常";
                        result.setValue(failure);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        a(disposable);
                    }
                });

        return result;
    }

}
