/*
 * Fetches two lists from ApiService away from the main thread and hands each answer back in a new
 * MutableLiveData that the caller observes. Each call builds its own service and its own LiveData,
 * so repeated calls never share a result object. Requests run on the io scheduler and deliver on
 * the Android main thread, which is why the callbacks can use setValue. Each subscription is
 * passed to a, which is inherited from b_2.
 */
package com.gardarel.vr.callback;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.gardarel.vr.api.ApiService;
import com.gardarel.vr.bean.BaseResultBean;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.vrmodel.VRHome;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import me.jingbin.bymvvm.base.b_2;

public class HomeViewModel extends b_2 {

    public HomeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Returns at once with an empty LiveData. It later receives the server's bean on success, or
     * null on any error. The inherited field d goes along as the last request argument, after tag
     * and page.
     */
    public MutableLiveData<BaseResultBean<List<Project>>> loadProjects(String tag, int page) {
        final MutableLiveData<BaseResultBean<List<Project>>> result = new MutableLiveData<BaseResultBean<List<Project>>>();
        ApiService apiService = ApiService.ApiServiceFactory.create();
        apiService.getArticleList("", tag, page, d)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultBean<List<Project>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Here d is the Disposable parameter, which shadows the field d used in
                        // the request above.
                        a(d);
                    }

                    @Override
                    public void onNext(BaseResultBean<List<Project>> value) {
                        result.setValue(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        result.setValue(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return result;
    }

    /**
     * Unlike loadProjects, a bean with no data list or an empty list is posted as null, the same
     * as a failure. Observers therefore cannot tell an empty answer from an error.
     */
    public MutableLiveData<BaseResultBean<List<VRHome>>> loadHomes() {
        final MutableLiveData<BaseResultBean<List<VRHome>>> result = new MutableLiveData<BaseResultBean<List<VRHome>>>();
        ApiService apiService = ApiService.ApiServiceFactory.create();
        Disposable subscription = apiService.getSystemTags()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResultBean<List<VRHome>>>() {
                           @Override
                           public void accept(BaseResultBean<List<VRHome>> bean) throws Exception {
                               if (bean == null || bean.getData() == null || bean.getData().size() <= 0) {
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
                        }
                );
        // The Disposable returned by subscribe is handed to a here, while loadProjects does the
        // same from onSubscribe.
        a(subscription);
        return result;
    }
}
