package com.evnolia.biz_mine.aboutus;

import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.mine.CheckUpdateEntity;
import com.evnolia.basic.viewmodel.BaseViewModel;
import com.evnolia.core.service.ApiService;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import network.ApiClient;

public class AboutUsViewModel extends BaseViewModel {
    /**
     * The network call runs on the Schedulers scheduler and its result is delivered on the AndroidSchedulers scheduler,
     * and the subscription is registered through addDisposable.
     */
    public Observable<GeneralResponse<CheckUpdateEntity>> checkUpdate(String versionCode) {
        // Nothing is sent until subscribed. The subscription then joins this view model's
        // disposables, so clearing the view model cancels it. The platform is always sent as
        // Android.
        return ApiClient.create(ApiService.class)
                .checkUpdate(versionCode, "Android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);
    }
}
