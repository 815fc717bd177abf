/*
 * Holds the SMS screen's LiveData and builds its two requests: login by code (the bindPhoneNumber
 * endpoint) and sending a code. Both run on the io scheduler, deliver on the Android main thread,
 * and register their subscription through addDisposable.
 */
package com.evnolia.biz_login.sms;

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

public class SMSViewModel extends BaseViewModel {

    /**
     * True or false from verifyCode, observed in SMSPresenter to navigate or show the failure
     * toast.
     */
    public MutableLiveData<Boolean> loginResult = new MutableLiveData<>();
    /**
     * The account returned by a successful login, read by the loginResult observer.
     */
    public MutableLiveData<UserAcountEntity> userInfo = new MutableLiveData<>();
    /**
     * Remaining seconds, posted from the presenter's timer thread.
     */
    public MutableLiveData<Long> countdownSeconds = new MutableLiveData<>();
    /**
     * Outcome of a resend request. On true the presenter starts a new countdown.
     */
    public MutableLiveData<Boolean> resendResult = new MutableLiveData<>();

    public Observable<GeneralResponse<UserAcountEntity>> loginWithCode(HashMap<String, String> params){

        // The request map carries the keys "code" and "phoneNumber".
        return ApiClient.create(ApiService.class).bindPhoneNumber(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);
    }

    public Observable<GeneralResponse<Object>> sendCode(HashMap<String, String> params){

        return ApiClient.create(ApiService.class).sendLoginMessage(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);
    }
}
