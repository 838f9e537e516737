/*
 * Submits a registration through doAddPanoSpace and returns the server's answer in a new
 * MutableLiveData. The request runs on the io scheduler, delivery happens on the main thread, and
 * the Disposable is passed to a.
 */
package com.gardarel.vr.callback;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.gardarel.vr.api.ApiService;
import com.gardarel.vr.bean.BaseResultBean;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import me.jingbin.bymvvm.base.b_2;

public class RegisterViewModel extends b_2 {

    public RegisterViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * All six strings go to the server unchanged, with no field checked here first. Observers get
     * the bean as it is, whatever its contents, or null when the bean is null or the request
     * fails. Success must therefore be read from the bean itself.
     */
    public MutableLiveData<BaseResultBean> register(String phone, String userPwd, String phoneMsgVerifyCode, String referralCode, String email, String token) {
        final MutableLiveData<BaseResultBean> result = new MutableLiveData<BaseResultBean>();
        ApiService apiService = ApiService.ApiServiceFactory.create();
        Disposable mDisposable = apiService.doAddPanoSpace(phone, userPwd, phoneMsgVerifyCode, referralCode, email, token)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResultBean>() {
                           @Override
                           public void accept(BaseResultBean bean) throws Exception {
                               if (bean == null) {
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
