package com.gardarel.vr.callback;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.p;

import com.gardarel.vr.api.ApiService;
import com.gardarel.vr.bean.BaseResultBean;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import me.jingbin.bymvvm.base.b_2;

/**
 * Holds a single request that takes six strings and returns the raw result bean.
 */
public class RegisterViewModel extends b_2 {

    public RegisterViewModel(@NonNull Application application) {
        super(application);
    }

    public p<BaseResultBean> register(String phone, String userPwd, String phoneMsgVerifyCode, String referralCode, String email, String token) {
        final p<BaseResultBean> result = new p<BaseResultBean>();
        ApiService apiService = ApiService.ApiServiceFactory.create();
        // All six strings are passed through unchanged; none is checked here.
        Disposable mDisposable = apiService.doAddPanoSpace(phone, userPwd, phoneMsgVerifyCode, referralCode, email, token)
                .b(io.reactivex.x.a_2.b())
                .a(io.reactivex.q.b.a_2.a())
                .a(new Consumer<BaseResultBean>() {
                           @Override
                           public void accept(BaseResultBean bean) throws Exception {
                               // Any non-null bean is delivered whatever its content, so callers
                               // must inspect it. Null means an error or an empty reply.
                               if (bean == null) {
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
