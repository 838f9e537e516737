package com.gardarel.vr.callback;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.p;

import com.gardarel.vr.api.ApiService;
import com.gardarel.vr.bean.BaseResultBean;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.vrmodel.VRHome;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import me.jingbin.bymvvm.base.b_2;

/**
 * Each load method returns a new holder at once. The holder is filled only when the request
 * finishes.
 */
public class HomeViewModel extends b_2 {

    public HomeViewModel(@NonNull Application application) {
        super(application);
    }

    public p<BaseResultBean<List<Project>>> loadProjects(String tag, int page) {
        final p<BaseResultBean<List<Project>>> result = new p<BaseResultBean<List<Project>>>();
        ApiService apiService = ApiService.ApiServiceFactory.create();
        apiService.getArticleList("", tag, page, d)
                .b(io.reactivex.x.a_2.b())
                .a(io.reactivex.q.b.a_2.a())
                .a(new Observer<BaseResultBean<List<Project>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        a(d);
                    }

                    @Override
                    public void onNext(BaseResultBean<List<Project>> value) {
                        // Every emitted bean is passed on unchecked, including one with empty
                        // data.
                        result.a(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure delivers null, so observers must treat null as a failed request.
                        result.a(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return result;
    }

    public p<BaseResultBean<List<VRHome>>> loadHomes() {
        final p<BaseResultBean<List<VRHome>>> result = new p<BaseResultBean<List<VRHome>>>();
        ApiService apiService = ApiService.ApiServiceFactory.create();
        Disposable subscription = apiService.getSystemTags()
                .b(io.reactivex.x.a_2.b())
                .a(io.reactivex.q.b.a_2.a())
                .a(new Consumer<BaseResultBean<List<VRHome>>>() {
                           @Override
                           public void accept(BaseResultBean<List<VRHome>> bean) throws Exception {
                               // A missing bean, null data or an empty list is reported as null,
                               // the same as an error.
                               if (bean == null || bean.getData() == null || bean.getData().size() <= 0) {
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
                        }
                );
        a(subscription);
        return result;
    }
}
