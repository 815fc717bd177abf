/*
 * Builds the user data request from ApiService. The request runs on the RxJava io scheduler, and
 * its result is delivered on the Android main thread, where the presenter's observer updates the
 * view.
 */
package com.evnolia.biz_mine;

import androidx.lifecycle.MutableLiveData;

import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.mine.UserDataEntity;
import com.evnolia.basic.viewmodel.BaseViewModel;
import com.evnolia.core.service.ApiService;

import network.ApiClient;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MineViewModel extends BaseViewModel {
    public MutableLiveData<Boolean> isLoading = new MutableLiveData<>();

    public Observable<GeneralResponse<UserDataEntity>> fetchUserData(){
        // doOnSubscribe passes each new subscription's Disposable to addDisposable, registering it
        // with the base view model.
        return ApiClient.create(ApiService.class)
                .getUserData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);
    }
}
