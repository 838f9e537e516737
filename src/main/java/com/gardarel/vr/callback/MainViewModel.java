/*
 * Loads anchor, project, push and message data for the main screens and returns each answer in a
 * new MutableLiveData. Every method follows one pattern: build an ApiService, run the call on the
 * io scheduler, observe on the main thread, post either the bean or null, and pass the Disposable
 * returned by subscribe to a. The field d starts at 1 and is sent with three of the list requests.
 * Four error handlers step d back by one while it is above zero. Because d is one shared field,
 * calls that overlap see each other's changes to it.
 */
package com.gardarel.vr.callback;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.gardarel.vr.api.ApiService;
import com.gardarel.vr.bean.BaseResultBean;
import com.gardarel.vr.protocol.business.GetPushCountResponse;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.protocol.model.AnchorAndBannerList;
import com.gardarel.vr.protocol.model.Message;
import com.gardarel.vr.protocol.model.Project;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import me.jingbin.bymvvm.base.b_2;

public class MainViewModel extends b_2 {
    public MainViewModel(@NonNull Application application) {
        super(application);

        new MutableLiveData<>();
        // Starts d at 1, so a list request made before anything else changes d sends 1.
        d = 1;
    }

    /**
     * Sends userId, loginSession, intro and name to editAnchorInfo. A bean with null info counts
     * as a failure here, so observers get null both for that case and for errors. Only info is
     * checked, not the bean's data.
     */
    public MutableLiveData<BaseResultBean> submitRequest(String userId, String loginSession, String intro, String name) {
        final MutableLiveData<BaseResultBean> result = new MutableLiveData<BaseResultBean>();
        ApiService apiService = ApiService.ApiServiceFactory.create();
        Disposable mDisposable = apiService.editAnchorInfo(userId, loginSession, intro, name)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResultBean>() {
                           @Override
                           public void accept(BaseResultBean bean) throws Exception {
                               if (bean == null || bean.info == null) {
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
        // This runs right after subscribe returns, while the request may still be in flight.
        a(mDisposable);
        return result;
    }


    /**
     * 获取主播详情数据
     */
    public MutableLiveData<BaseResultBean<Anchor>> loadAnchorDetail(String anchorId) {
        // Posts null when the bean or its data is null, exactly as for an error. A non-null value
        // therefore always carries an Anchor.
        final MutableLiveData<BaseResultBean<Anchor>> result = new MutableLiveData<BaseResultBean<Anchor>>();
        Disposable mDisposable = ApiService.ApiServiceFactory.create()
                .getAnchorInfo(anchorId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResultBean<Anchor>>() {
                           @Override
                           public void accept(BaseResultBean<Anchor> bean) throws Exception {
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

    /**
     * Calls doSavePush with the package name, pushMode and userId, and passes on any non-null bean
     * without checking its data. A null bean posts nothing while an error posts null, so observers
     * must cope both with no value at all and with null.
     */
    public MutableLiveData<BaseResultBean<AnchorAndBannerList>> loadAnchorAndBanners(String pushMode, String userId) {
        final MutableLiveData<BaseResultBean<AnchorAndBannerList>> result = new MutableLiveData<BaseResultBean<AnchorAndBannerList>>();
        ApiService apiService = ApiService.ApiServiceFactory.create();
        Disposable mDisposable = apiService.doSavePush("com.gardarel.vr", pushMode, userId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResultBean<AnchorAndBannerList>>() {
                           @Override
                           public void accept(BaseResultBean<AnchorAndBannerList> bean) throws Exception {
                               if (bean != null) {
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

    /**
     * Sends category with the current d. An absent or empty list is posted as null, just like a
     * failure.
     */
    public MutableLiveData<BaseResultBean<List<Project>>> loadProjectsByCategory(String category) {
        final MutableLiveData<BaseResultBean<List<Project>>> result = new MutableLiveData<BaseResultBean<List<Project>>>();
        ApiService apiService = ApiService.ApiServiceFactory.create();
        Disposable mDisposable = apiService.getChannelProjects(category, d)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResultBean<List<Project>>>() {
                           @Override
                           public void accept(BaseResultBean<List<Project>> bean) throws Exception {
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
                                // An error lowers d by one only when it is positive: d = 2 becomes
                                // 1, and d = 0 stays 0, so this step never takes d below zero. A
                                // successful or empty answer leaves d as it was.
                                if (d > 0) {
                                    --d;
                                }

                                result.setValue(null);
                            }
                        });
        a(mDisposable);
        return result;
    }

    /**
     * Sends loginSession to getProjectListForRecommend. d is neither sent nor changed here, so a
     * failure of this call does not move it.
     */
    public MutableLiveData<BaseResultBean<List<Project>>> loadProjectsByTag(String loginSession) {
        final MutableLiveData<BaseResultBean<List<Project>>> result = new MutableLiveData<BaseResultBean<List<Project>>>();
        ApiService apiService = ApiService.ApiServiceFactory.create();
        Disposable mDisposable = apiService.getProjectListForRecommend(loginSession)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResultBean<List<Project>>>() {
                           @Override
                           public void accept(BaseResultBean<List<Project>> bean) throws Exception {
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
                        });
        a(mDisposable);
        return result;
    }

    /**
     * Sends only d to getProjectsOfFocusAnchor and, like loadProjectsByCategory, lowers d by one
     * on error while it is positive.
     */
    public MutableLiveData<BaseResultBean<List<Project>>> loadProjectsPage() {
        final MutableLiveData<BaseResultBean<List<Project>>> result = new MutableLiveData<BaseResultBean<List<Project>>>();
        ApiService apiService = ApiService.ApiServiceFactory.create();
        Disposable mDisposable = apiService.getProjectsOfFocusAnchor(d)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResultBean<List<Project>>>() {
                           @Override
                           public void accept(BaseResultBean<List<Project>> bean) throws Exception {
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
                                if (d > 0) {
                                    --d;
                                }
                                result.setValue(null);
                            }
                        });
        a(mDisposable);
        return result;
    }

    /**
     * Calls getPushCount with the fixed number 4. Any non-null bean passes through unchecked, a
     * null bean posts nothing, and an error posts null.
     */
    public MutableLiveData<BaseResultBean<GetPushCountResponse.Data>> loadPushCount() {
        final MutableLiveData<BaseResultBean<GetPushCountResponse.Data>> result = new MutableLiveData<BaseResultBean<GetPushCountResponse.Data>>();
        ApiService apiService = ApiService.ApiServiceFactory.create();
        Disposable mDisposable = apiService.getPushCount(4)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResultBean<GetPushCountResponse.Data>>() {
                           @Override
                           public void accept(BaseResultBean<GetPushCountResponse.Data> bean) throws Exception {
                               if (bean != null) {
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

    /**
     * Sends d with the fixed number 21004. Empty lists and errors both post null, and an error
     * also lowers a positive d by one.
     */
    public MutableLiveData<BaseResultBean<List<Message>>> loadMessages() {
        final MutableLiveData<BaseResultBean<List<Message>>> result = new MutableLiveData<BaseResultBean<List<Message>>>();
        ApiService apiService = ApiService.ApiServiceFactory.create();
        Disposable mDisposable = apiService.getRemindRecordList(d, 21004)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResultBean<List<Message>>>() {
                           @Override
                           public void accept(BaseResultBean<List<Message>> bean) throws Exception {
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
                                if (d > 0) {
                                    --d;
                                }
                                result.setValue(null);
                            }
                        });
        a(mDisposable);
        return result;
    }

    /**
     * getChannels takes no arguments, yet its error handler still lowers the shared d. For
     * example, with d = 2, a failed call here leaves 1 for the next loadProjectsPage.
     */
    public MutableLiveData<BaseResultBean<List<Project>>> loadRecommendedProjects() {
        final MutableLiveData<BaseResultBean<List<Project>>> result = new MutableLiveData<BaseResultBean<List<Project>>>();
        ApiService apiService = ApiService.ApiServiceFactory.create();
        Disposable mDisposable = apiService.getChannels()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResultBean<List<Project>>>() {
                           @Override
                           public void accept(BaseResultBean<List<Project>> bean) throws Exception {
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
                                if (d > 0) {
                                    --d;
                                }
                                result.setValue(null);
                            }
                        });
        a(mDisposable);
        return result;
    }

}
