/*
 * Holds the login result LiveData that LoginPresenter both posts to and observes, and builds the
 * WeChat login request from the given parameters.
 */
package com.evnolia.biz_login.login;

import androidx.lifecycle.MutableLiveData;

import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.login.UserAcountEntity;
import com.evnolia.basic.viewmodel.BaseViewModel;
import com.evnolia.core.service.ApiService;

import java.util.HashMap;

import network.ApiClient;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class LoginViewModel extends BaseViewModel {

    public MutableLiveData<HashMap<String, Object>> resultLiveData = new MutableLiveData<>();

    /**
     * The request runs on the io scheduler, delivers results on the main thread and hands its
     * subscription to addDisposable from BaseViewModel; nothing happens until the caller
     * subscribes.
     */
    public Observable<GeneralResponse<UserAcountEntity>> requestLogin(HashMap<String, String> params) {
        return ApiClient.create(ApiService.class)
                .wxLogin(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(this::addDisposable);
    }
}
