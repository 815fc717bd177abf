/*
 * Holds the phone screen's result LiveData and builds the send-code request. The request runs on
 * the io scheduler and delivers its result on the Android main thread. Each subscription is
 * registered through the base view model's addDisposable.
 */
package com.evnolia.biz_login.phone_number;

import androidx.lifecycle.MutableLiveData;

import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.viewmodel.BaseViewModel;
import com.evnolia.core.service.ApiService;

import java.util.HashMap;

import network.ApiClient;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PhoneNumberViewModel extends BaseViewModel {

    /**
     * Carries the presenter's result map and is observed in PhoneNumberPresenter.observeViewModel.
     */
    public MutableLiveData<HashMap<String, Object>> resultLiveData = new MutableLiveData<>();

    public Observable<GeneralResponse<Object>> sendCode(HashMap<String, String> params){
        return ApiClient.create(ApiService.class).sendLoginMessage(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);
    }
}
